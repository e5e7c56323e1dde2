/*
 * A zero-argument callback that passes EditScheduleGoToMain to the held fragment's
 * fromMainActivity helper.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements

import com.cyvafen.pesa.fromMainActivity

internal class EditScheduleNavigate(
    private val fragment: ManageScheduleFragment
) : () -> Unit {
    override fun invoke() {
        fragment.fromMainActivity(EditScheduleGoToMain)
    }
}
