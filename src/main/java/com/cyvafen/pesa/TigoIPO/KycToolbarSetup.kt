/*
 * Sets up the main activity toolbar with the check_registration_status title and a back arrow, and
 * passes Navigator.MONEY_TAB along with that setup.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

object KycToolbarSetup: (MainActivity) -> Unit
{
    override fun invoke(mainActivity: MainActivity) {

        mainActivity.setUpToolbar(ToolbarSetup (
            titleId = R.string.check_registration_status, showBackArrow = true
        ), Navigator.MONEY_TAB)
    }
}
