/*
 * Opens the shop balance page by casting the activity navigator to the domain Navigator and
 * calling its two-argument goTo, which throws ClassCastException if the navigator is another type.
 */
package com.cyvafen.pesa.shop.HBB

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.main.Navigator
import com.cyvafen.pesa.main.MainActivity

internal object OpenShopBalanceNavigate : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        (activity.navigator as Navigator).goTo(activity.getString(R.string.api_name_shop_balance_page), null)
    }
}
