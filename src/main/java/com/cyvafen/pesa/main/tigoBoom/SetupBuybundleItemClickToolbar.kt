/*
 * Sets the toolbar after a bundle type is chosen, titling it with the item's title plus " Bundles"
 * and showing search.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.BundleTypeadapter.BuyBUndleTypeItem
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal class SetupBuybundleItemClickToolbar(
    private val item: BuyBUndleTypeItem
) : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        with(mainActivity){
            // Unlike the resume setup, this passes the money tab whatever the stored preference
            // says.
            setUpToolbar(
                ToolbarSetup(
                    title = "${item.title} Bundles",
                    showSearch = true
                ),
                Navigator.MONEY_TAB
            )
        }
    }
}
