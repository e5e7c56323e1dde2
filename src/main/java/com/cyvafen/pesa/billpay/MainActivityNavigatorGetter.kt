/*
 * Returns the navigator owned by the given activity, so code that takes a function value can reach
 * navigation.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal object MainActivityNavigatorGetter : (MainActivity) -> Navigator
{
    override fun invoke(activity: MainActivity): Navigator = activity.navigator
}
