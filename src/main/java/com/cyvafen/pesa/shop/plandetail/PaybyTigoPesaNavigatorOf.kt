/*
 * Returns the Navigator held by a MainActivity, as a function for callers that expect an
 * activity-to-navigator mapping.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

object PaybyTigoPesaNavigatorOf : (MainActivity) -> Navigator{
    override fun invoke(activity: MainActivity): Navigator {
        return activity.navigator
    }
}
