/*
 * Returns the navigator of the given MainActivity, so callers can reach it through a function
 * object.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal object LoadTabNavigator : (MainActivity) -> Navigator {
    override fun invoke(activity: MainActivity): Navigator = activity.navigator
}
