/*
 * Opens the page named by a string resource through the activity's navigator, passing null and
 * false after the name.
 */
package com.cyvafen.pesa.shop.HBB

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object GoToBuyForOthersPage : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) =
        activity.navigator.goTo(activity.getString(R.string.api_name_shop_hbb_buy_for_others), null, false)
}
