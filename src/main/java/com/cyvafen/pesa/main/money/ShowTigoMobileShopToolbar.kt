/*
 * Sets up the main activity's toolbar for the mobile shop screen with a back arrow, for the money
 * tab.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal class ShowTigoMobileShopToolbar : (MainActivity) -> Unit {

    /**
     * Holds no state, so each call builds a fresh ToolbarSetup.
     */
    override fun invoke(mainActivity: MainActivity) {
        // Sets the shop title with the purchase toolbar shown, under Navigator.MONEY_TAB.
        mainActivity.setUpToolbar(
            ToolbarSetup(
                titleId = R.string.tigo_mobile_shop,
                showBackArrow = true
            ),
            Navigator.MONEY_TAB
        )
    }
}
