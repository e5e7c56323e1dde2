/*
 * Configures the main activity's toolbar with the add_modify_email title string and a divider
 * shadow, and names the selfcare tab as its parent tab; each call applies this setup again,
 * building a new ToolbarSetup every time.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal object OnResumeToolbarSetup : Function1<MainActivity, Unit>{
    override fun invoke(inMainActivity: MainActivity) {
        inMainActivity.setUpToolbar(
            toolbarSetup = ToolbarSetup(
                title = R.string.add_modify_email,
                showDividerShadow = true
            ),
            parentTabId = Navigator.SELFCARE_TAB
        )
    }
}
