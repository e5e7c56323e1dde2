/*
 * Prepares the main activity's toolbar by hiding the keyboard, then showing the given title with a
 * back arrow under the money tab.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal class MerchantOnResumeSetupToolbar(
    private val title: Int
) : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        hideKeyboard(mainActivity)
        // title is a string resource id, resolved here through getString.
        mainActivity.setUpToolbar(
            ToolbarSetup(title = mainActivity.getString(title), showBackArrow = true), Navigator.MONEY_TAB
        )
    }
}
