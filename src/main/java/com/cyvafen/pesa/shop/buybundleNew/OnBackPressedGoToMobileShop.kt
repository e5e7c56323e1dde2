/*
 * Navigates the activity to the screen named by the mobile-shop API string resource, passing null
 * and false to goTo.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object OnBackPressedGoToMobileShop : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_tigo_mobile_shop), null, false)
    }
}
