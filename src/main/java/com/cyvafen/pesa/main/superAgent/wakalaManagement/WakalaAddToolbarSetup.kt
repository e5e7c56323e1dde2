/*
 * Configures the main activity's toolbar for the wakala-add screen, with the
 * wakala_management_add_title string as the title and a back arrow shown, and passes
 * Navigator.MONEY_TAB along to setUpToolbar.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

object WakalaAddToolbarSetup : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.setUpToolbar(
            ToolbarSetup(
                titleId = R.string.wakala_management_add_title,
                showBackArrow = true
            ),
            Navigator.MONEY_TAB
        )
    }
}
