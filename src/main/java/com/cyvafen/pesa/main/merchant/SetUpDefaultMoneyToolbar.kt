/*
 * Sets up the activity's toolbar with the DEFAULT setup for the navigator's money tab, through
 * setUpToolbar.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

object SetUpDefaultMoneyToolbar : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.setUpToolbar(ToolbarSetup.DEFAULT, Navigator.MONEY_TAB)
    }
}
