/*
 * Sets the activity toolbar to ToolbarSetup.DEFAULT for Navigator.MONEY_TAB, a call identical to
 * the one SetDefaultToolbar makes.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal object SetMoneyTabToolbar : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.setUpToolbar(ToolbarSetup.DEFAULT, Navigator.MONEY_TAB)
    }
}
