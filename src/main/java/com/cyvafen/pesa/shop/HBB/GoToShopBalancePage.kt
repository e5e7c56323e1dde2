/*
 * Navigates to the page named by a string resource; unlike the other navigation helpers it passes
 * only two arguments.
 */
package com.cyvafen.pesa.shop.HBB

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object GoToShopBalancePage : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) =
        activity.navigator.goTo(activity.getString(R.string.api_name_shop_balance_page),null)
}
