/*
 * Sets up the MainActivity toolbar for the HBB account screen, with the HBB account title string
 * and a back arrow, and passes Navigator.MONEY_TAB as the tab.
 */
package com.cyvafen.pesa.shop.HBB

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal object OnResumeSetupToolbar : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.setUpToolbar(
                ToolbarSetup(
                        titleId = R.string.tigo_hbb_account,
                        showBackArrow = true
                ),
                tab = Navigator.MONEY_TAB
        )
    }
}
