/*
 * Sends the activity's navigator to the HBB buy-for-others screen, using a route name taken from
 * string resources.
 */
package com.cyvafen.pesa.shop.HBB

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object OnViewCreatedBuyForOthers : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_shop_hbb_buy_for_others), null, false)
    }
}
