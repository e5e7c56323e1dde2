/*
 * Configures the activity toolbar with ToolbarSetup.DEFAULT and Navigator.MONEY_TAB, the same call
 * that SetMoneyTabToolbar makes.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal object SetDefaultToolbar : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.setUpToolbar(ToolbarSetup.DEFAULT, Navigator.MONEY_TAB)
    }
}
