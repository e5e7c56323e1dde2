package com.cyvafen.pesa.shop.HBB

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal object OnResumeSetupToolbar : (MainActivity) -> Unit {
    /**
     * Passes the HBB account label with the icon shown and Navigator.MONEY_TAB as tab type.
     */
    override fun invoke(inMainActivity: MainActivity) {
        inMainActivity.setUpToolbar(
                ToolbarSetup(
                        toolbarLabel = R.string.tigo_hbb_account,
                        showIcon = true
                ),
                tabType = Navigator.MONEY_TAB
        )
    }
}
