/*
 * Sets up the activity toolbar with the given title resource and a back arrow, under the money
 * tab.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

class SetUpToolbarWithTitle(private val currentToolbarTitle: Int) : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.setUpToolbar(ToolbarSetup(
                titleId = currentToolbarTitle,
                showBackArrow = true), Navigator.MONEY_TAB)
    }
}
