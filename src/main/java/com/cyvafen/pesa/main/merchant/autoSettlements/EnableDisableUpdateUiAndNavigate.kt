/*
 * Refreshes the fragment's UI first, then passes EnableDisableGoToMain to fromMainActivity so the
 * screen changes after the update.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements

import com.cyvafen.pesa.fromMainActivity

internal class EnableDisableUpdateUiAndNavigate(
    private val fragment: ManageScheduleFragment
) : () -> Unit {
    override fun invoke() {
        fragment.updateUI()
        fragment.fromMainActivity(EnableDisableGoToMain)
    }
}
