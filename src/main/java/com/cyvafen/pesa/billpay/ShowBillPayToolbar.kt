/*
 * Configures the main activity toolbar with the bill pay string as a bold title, and passes
 * Navigator.MONEY_TAB to setUpToolbar along with that setup.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

object ShowBillPayToolbar: Function1<MainActivity, Unit> {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.setUpToolbar(
            ToolbarSetup(
                titleRes = R.string.bill_pay,
                titleBold = true
            ), Navigator.MONEY_TAB
        )
    }
}
