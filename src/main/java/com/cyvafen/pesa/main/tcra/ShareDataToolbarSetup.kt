/*
 * Configures the main activity's toolbar for the share data usage screen, with a title and a back
 * arrow. The tab passed alongside the setup depends on the cached Tigo Shop flag.
 */
package com.cyvafen.pesa.main.tcra

import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

internal object ShareDataToolbarSetup : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.setUpToolbar(
                ToolbarSetup(titleId = R.string.share_data_usage, showBackArrow = true),
                if (activity.fromServices(CachedIsTigoShopMobileServicesFlag)) Navigator.MONEY_TAB else Navigator.SELFCARE_TAB
        )
    }
}
