/*
 * Sends the main activity's navigator to the shop balance page, named by a string resource, with
 * no extra argument.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object GoToBalancePage : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        with(mainActivity) {
            navigator.goTo(getString(R.string.api_name_shop_balance_page), null)
        }
    }
}
