package com.cyvafen.pesa.codes

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

/**
 * Sets the pay_merchant title, hides the logo, shows the drawer button and selects the money tab.
 */
object PayWithCodeFragmentSetUpToolbar1 : (MainActivity) -> Unit by { activity ->
    activity.setUpToolbar(
        ToolbarSetup(
            resId = R.string.pay_merchant,
            hideLogo = true,
            showDrawerButton = true
        ),
        Navigator.MONEY_TAB
    )
}
