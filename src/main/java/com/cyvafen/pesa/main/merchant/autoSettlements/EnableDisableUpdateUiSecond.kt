/*
 * A callback that does nothing beyond asking the held schedule fragment to refresh its UI.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements

internal class EnableDisableUpdateUiSecond(
    private val fragment: ManageScheduleFragment
) : () -> Unit {
    override fun invoke() {
        fragment.updateUI()
    }
}
