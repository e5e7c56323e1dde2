/*
 * Function object that calls the main activity's setUpToolbar with a ToolbarSetup titled by
 * R.string.to_savings, passing Navigator.SELFCARE_TAB as the tab argument.
 */
package com.cyvafen.pesa.main.financialServices.Savings

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal object OnResumeSetUpToolbar : ((MainActivity) -> Unit) {
    override fun invoke(mainActivity: MainActivity) =
        mainActivity.setUpToolbar(
            ToolbarSetup(
                titleId = R.string.to_savings
            ), Navigator.SELFCARE_TAB
        )
}
