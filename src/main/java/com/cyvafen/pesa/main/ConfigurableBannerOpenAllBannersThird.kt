/*
 * Resolves the api_name_all_banner string from the activity and passes it to navigator.goTo,
 * together with null and false.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.R

object ConfigurableBannerOpenAllBannersThird : (MainActivity) -> Unit {
    override operator fun invoke(activity: MainActivity) {
        activity.navigator.goTo(
            activity.getString(R.string.api_name_all_banner), null, false
        )
    }
}
