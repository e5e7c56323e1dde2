/*
 * Gives an action that sets up the activity toolbar with the DEFAULT_MERCHANT setup for the money
 * tab.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

private val MerchantFragment.MerchantResumeSetUpToolbar
    get(): (MainActivity) -> Unit = {
        it.setUpToolbar(ToolbarSetup.DEFAULT_MERCHANT, Navigator.MONEY_TAB)
    }
