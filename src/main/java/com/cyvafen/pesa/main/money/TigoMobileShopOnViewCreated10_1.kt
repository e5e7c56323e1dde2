/*
 * Sends the main activity's navigator to the destination named by the shop API name string
 * resource, passing null as the second argument.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal class TigoMobileShopOnViewCreated10_1 : (MainActivity) -> Unit {

    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.goTo(
            mainActivity.getString(R.string.api_name_tigo_shop),
            null
        )
    }
}
