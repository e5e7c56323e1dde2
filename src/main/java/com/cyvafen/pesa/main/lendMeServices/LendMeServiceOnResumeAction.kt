/*
 * Resume callback that shows the toolbar with the lend-me service title and ties it to the money
 * tab through the activity.
 */
package com.cyvafen.pesa.main.lendMeServices

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

object LendMeServiceOnResumeAction : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        val setup = ToolbarSetup(
            titleId = R.string.lend_me_service,
            visible = true
        )
        activity.setUpToolbar(setup, Navigator.MONEY_TAB)
    }
}
