/*
 * Sets up the main activity toolbar with the bill pay title and a back arrow, passing
 * Navigator.MONEY_TAB as the tab argument.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal object DSTVFragmentSetUpBillPayToolbar : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) = with(mainActivity) {
        setUpToolbar(ToolbarSetup(titleId = R.string.bill_pay, showBackArrow = true), Navigator.MONEY_TAB)
    }
}
