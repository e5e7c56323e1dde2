/*
 * Sets up the activity toolbar with the confirmation string as its title and Navigator.MONEY_TAB
 * as the tab argument. Every other ToolbarSetup field is left at its default.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal object OnResumeSetUpToolbar : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.setUpToolbar(ToolbarSetup(titleId = R.string.confirmation), Navigator.MONEY_TAB)
    }
}
