/*
 * Sets up the MainActivity toolbar with the item title plus " Bundles" and a back arrow, passing
 * MONEY_TAB as the tab; for example, a title of "Data" becomes "Data Bundles".
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.BundleTypeadapter.BuyBUndleTypeItem
import com.cyvafen.pesa.toolbar.ToolbarSetup

class BundleTypeToolbar(private val item: BuyBUndleTypeItem) : (MainActivity) -> Unit {
  override fun invoke(mainActivity: MainActivity) {
    mainActivity.setUpToolbar(
        ToolbarSetup(
            title = item.title + " Bundles",
            showBackArrow = true
        ), Navigator.MONEY_TAB
    )
  }
}
