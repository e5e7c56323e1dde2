/*
 * Navigates via the activity's navigator to a destination whose name comes from a string resource.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object GoToTigoMobileShop : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_tigo_mobile_shop), null, false)
    }
}
