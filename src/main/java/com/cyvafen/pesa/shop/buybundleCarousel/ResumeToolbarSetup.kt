/*
 * Sets the main activity's toolbar from a ToolbarSetup built with false, the product_plans string,
 * null and true, and ties it to Navigator.MONEY_TAB.
 */
package com.cyvafen.pesa.shop.buybundleCarousel

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal object ResumeToolbarSetup : (MainActivity) -> Unit {
    override operator fun invoke(activity: MainActivity) {
        activity.setUpToolbar(
                ToolbarSetup(
                        false,
                        R.string.product_plans,
                        null,
                        true
                ),
                Navigator.MONEY_TAB
        )
    }

}
