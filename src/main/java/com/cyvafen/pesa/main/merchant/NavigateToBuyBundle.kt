/*
 * Navigates to the destination named by the buy-bundle string resource, passing null and false as
 * the other goTo arguments.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object NavigateToBuyBundle : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.goTo(mainActivity.getString(R.string.api_name_shop_buy_bundle), null, false)
    }
}
