/*
 * Navigates the activity's navigator to the page named by the shop balance page string resource,
 * passing null as the second argument.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object UpdateBalanceOpenBalancePage : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.goTo(mainActivity.getString(R.string.api_name_shop_balance_page), null)
    }
}
