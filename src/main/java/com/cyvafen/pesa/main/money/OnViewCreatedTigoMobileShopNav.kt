/*
 * Tells the activity's navigator to go to the destination named by the api_name_tigo_mobile_shop
 * string resource. Like OnViewCreatedFinancialServiceNav, it passes null and false as the
 * remaining arguments.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object OnViewCreatedTigoMobileShopNav : (MainActivity) -> Unit {

    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.goTo(
            mainActivity.getString(R.string.api_name_tigo_mobile_shop),
            null,
            false
        )
    }
}
