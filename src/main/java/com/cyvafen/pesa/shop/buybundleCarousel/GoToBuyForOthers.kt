/*
 * Navigates to the screen named by the api_name_shop_hbb_buy_for_others string, passing null as
 * the second argument and false as the third.
 */
package com.cyvafen.pesa.shop.buybundleCarousel

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object GoToBuyForOthers : (MainActivity) -> Unit {
    override operator fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_shop_hbb_buy_for_others), null, false)
    }

}
