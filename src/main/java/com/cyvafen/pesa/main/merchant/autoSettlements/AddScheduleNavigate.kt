/*
 * A zero-argument callback that passes AddScheduleGoToMain to the held fragment's fromMainActivity
 * helper.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements

import com.cyvafen.pesa.fromMainActivity

internal class AddScheduleNavigate(
    private val fragment: ManageScheduleFragment
) : () -> Unit {
    override fun invoke() {
        fragment.fromMainActivity(AddScheduleGoToMain)
    }
}
