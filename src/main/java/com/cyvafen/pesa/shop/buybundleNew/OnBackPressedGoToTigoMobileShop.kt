/*
 * Navigates to the mobile-shop API string resource with null and false, the same call that
 * OnBackPressedGoToMobileShop makes.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object OnBackPressedGoToTigoMobileShop : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_tigo_mobile_shop), null, false)
    }
}
