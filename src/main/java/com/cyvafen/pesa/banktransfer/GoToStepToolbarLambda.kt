package com.cyvafen.pesa.banktransfer

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

/**
 * @see BankTransferFragment.goToStep
 */
internal class GoToStepToolbarLambda(
    private val currentToolbarTitle: Int
) : Function1<MainActivity, Unit> {
    /**
     * The title is injected per step. Back is always shown, under the money tab.
     */
    override fun invoke(activity: MainActivity) =
        activity.setUpToolbar(ToolbarSetup(titleId = currentToolbarTitle,
            showBackArrow = true), Navigator.MONEY_TAB)
}
