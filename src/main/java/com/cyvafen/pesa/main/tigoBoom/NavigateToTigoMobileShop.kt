/*
 * Sends the activity's navigator to the api_name_tigo_mobile_shop destination, reading the name
 * from string resources on each call rather than caching it.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object NavigateToTigoMobileShop : (MainActivity)-> Unit {
    override fun invoke(activity: MainActivity) {
        // Same call as NavigateToTigoMobileShopBack: no arguments, clearStack = false.
        activity.navigator.goTo(
            activity.getString(R.string.api_name_tigo_mobile_shop), null, clearStack = false
        )

    }

}
