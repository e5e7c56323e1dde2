/*
 * Opens another resource-named page through the activity's navigator, passing null and false as
 * the buy-for-others helpers do.
 */
package com.cyvafen.pesa.shop.HBB

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object GoToTigoMobileShop : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) =
            activity.navigator.goTo(activity.getString(R.string.api_name_tigo_mobile_shop), null, false)
}
