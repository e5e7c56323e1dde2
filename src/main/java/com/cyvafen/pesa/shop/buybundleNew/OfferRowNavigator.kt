/*
 * Returns the given MainActivity's navigator, the same lookup that OfferRowMoreNavigator performs.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal object OfferRowNavigator : (MainActivity) -> Navigator {
    override fun invoke(activity: MainActivity): Navigator {
        return activity.navigator
    }
}
