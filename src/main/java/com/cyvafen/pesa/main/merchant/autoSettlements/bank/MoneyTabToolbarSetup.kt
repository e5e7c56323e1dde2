package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

/**
 * Shows the title with a back button, and registers the toolbar under the money tab.
 */
internal class MoneyTabToolbarSetup(
    private val currentToolbarTitle: Int
) : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {
        activity.setUpToolbar(
            ToolbarSetup(
                titleId = currentToolbarTitle,
                showBackArrow = true
            ),
            Navigator.MONEY_TAB
        )
    }
}
