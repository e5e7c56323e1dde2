/*
 * Calls the MainActivity toolbar setup with the DEFAULT ToolbarSetup and the Navigator
 * SELFCARE_TAB value.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal object SelfCareToolbarSetter : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {
        activity.setUpToolbar(ToolbarSetup.DEFAULT, Navigator.SELFCARE_TAB)
    }
}
