/*
 * Sets up the toolbar for placing an IPO order: the title comes from R.string.ipoplaceorder, a
 * back arrow is shown, and the toolbar is tied to Navigator.MONEY_TAB.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal object PlaceOrderToolbarSetup : (MainActivity) -> Unit{

    override fun invoke(activity: MainActivity) = activity.setUpToolbar(ToolbarSetup(titleId = R.string.ipoplaceorder, showBackArrow= true),
            Navigator.MONEY_TAB)

}
