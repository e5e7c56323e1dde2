/*
 * A zero-argument callback that passes DeleteScheduleGoToMain to the held fragment's
 * fromMainActivity helper.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements

import com.cyvafen.pesa.fromMainActivity

internal class DeleteScheduleNavigate(
    private val fragment: ManageScheduleFragment
) : () -> Unit {
    override fun invoke() {
        fragment.fromMainActivity(DeleteScheduleGoToMain)
    }
}
