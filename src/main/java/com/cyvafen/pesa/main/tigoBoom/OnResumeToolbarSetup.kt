/*
 * Configures the activity toolbar with the buy-bundle title and search shown, and picks the tab to
 * pass from a stored preference.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal object OnResumeToolbarSetup : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        with(mainActivity) {
            // When the called-from-shop preference reads true the self-care tab is passed;
            // otherwise the money tab is.
            setUpToolbar(
                ToolbarSetup(
                    titleId = R.string.buy_bundle,
                    showSearch = true
                ),
                if (fromServices { preferences.retrieveCalledFromTigoShop() }) Navigator.SELFCARE_TAB else Navigator.MONEY_TAB,
            )
        }
    }
}
