/*
 * Prepares the MainActivity toolbar for the money tab, with title holding a string resource id
 * that getString resolves on every invoke.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal class SetUpMoneyToolbar(private val title: Int) : Function1<MainActivity, Unit> {
    override fun invoke(mainActivity: MainActivity) {
        // The keyboard is hidden first, and only then is the toolbar set up with
        // Navigator.MONEY_TAB.
        mainActivity.hideKeyboard()
        mainActivity.setUpToolbar(
            ToolbarSetup(
                title = mainActivity.getString(title)
            ),
            Navigator.MONEY_TAB
        )
    }
}
