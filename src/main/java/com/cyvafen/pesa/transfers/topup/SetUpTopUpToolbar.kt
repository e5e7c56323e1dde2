/*
 * Sets up the main activity's toolbar for the top up screen with the top up title string and a
 * visible back arrow, and passes Navigator.MONEY_TAB to setUpToolbar with them.
 */
package com.cyvafen.pesa.transfers.topup

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal object SetUpTopUpToolbar : Function1<MainActivity, Unit> {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.setUpToolbar(
            toolbarSetup = ToolbarSetup(
                titleId = R.string.top_up,
                showBackArrow = true
            ),
            Navigator.MONEY_TAB
        )
    }
}
