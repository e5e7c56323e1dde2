/*
 * Returns the navigator held by the given MainActivity, so callers can route screens through that
 * activity.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal object OfferRowMoreNavigator : (MainActivity) -> Navigator {
    override fun invoke(activity: MainActivity): Navigator {
        return activity.navigator
    }
}
