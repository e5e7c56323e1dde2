package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

/**
 * Sets up the [MainActivity] toolbar for the plan detail screen.
 *
 * The title depends on the cached flags in the [com.cyvafen.pesa.Services]: product plans, the
 * special pack, or the header name of the cached bundle item. The selected tab is the selfcare
 * tab when the bundle is bought from data usage, otherwise the money tab.
 */
val ToolbarForMainActivity: MainActivity.() -> Unit = {
    val isProductPlanFlagSet: Boolean = fromServices(ToolbarFlagOne)

    if (isProductPlanFlagSet) {
        // Checked first, so product plans win even when the special pack flag is set; this branch
        // always selects the money tab, ignoring the data-usage flag.
        setUpToolbar(
            ToolbarSetup(
                title = getString(R.string.product_plans),
                showBackArrow = true
            ),
            Navigator.MONEY_TAB
        )
    } else if (fromServices(SpecialPackSelectedFlag)) {
        setUpToolbar(
            ToolbarSetup(
                title = getString(R.string.tigo_pesa_special_pack_title),
                showBackArrow = true
            ),
            if (fromServices(BuyBundleFromDataUsageFlag)) Navigator.SELFCARE_TAB
            else Navigator.MONEY_TAB
        )
    } else {
        // Neither flag is set, so the title is the cached bundle item's header name; the tab flag
        // reads the same cached data-usage value as the special pack branch.
        setUpToolbar(
            ToolbarSetup(
                title = fromServices(BuyBundleHeaderName),
                showBackArrow = true
            ),
            if (fromServices(BuyBundleFromDataUsageTabFlag)) Navigator.SELFCARE_TAB
            else Navigator.MONEY_TAB
        )
    }
}
