/*
 * Sends the activity's navigator to the HBB buy-bundle carousel, whose route name comes from a
 * string resource, passing null and false.
 */
package com.cyvafen.pesa.shop.HBB

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object OnViewCreatedBuyBundleCarousel : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_shop_hbb_buy_bundle_carousel), null, false)
    }
}
