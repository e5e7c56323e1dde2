/*
 * Function object that hides the keyboard and then sets up the MainActivity toolbar for a wakala
 * screen under the money tab.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

/**
 * title is a string resource id, and it is resolved through getString on each invocation.
 */
class ShowWakalaToolbar(private val title: Int) : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.hideKeyboard()
        // The ToolbarSetup takes a fixed false, a null and a true around the resolved title.
        activity.setUpToolbar(
            ToolbarSetup(false, null, activity.getString(title), true),
            Navigator.MONEY_TAB
        )
    }
}
