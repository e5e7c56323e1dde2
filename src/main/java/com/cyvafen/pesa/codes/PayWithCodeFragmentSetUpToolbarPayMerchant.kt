package com.cyvafen.pesa.codes

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

/**
 * Sets the pay_merchant title and selects the money tab.
 */
object PayWithCodeFragmentSetUpToolbarPayMerchant : (MainActivity) -> Unit by { activity ->
    activity.setUpToolbar(
        ToolbarSetup(
            titleId = R.string.pay_merchant
        ),
        Navigator.MONEY_TAB
    )
}
