/*
 * Sends the activity's navigator to the all-banner destination, passing null and false to goTo.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.R

internal object ConfigureBannerGoToAllBanners4 : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) = activity.navigator.goTo(activity.getString(R.string.api_name_all_banner), null, false)
}
