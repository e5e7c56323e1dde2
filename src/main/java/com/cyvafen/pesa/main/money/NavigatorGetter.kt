/*
 * Returns the navigator held by the given MainActivity as a (MainActivity) -> Navigator function
 * value.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal object NavigatorGetter : (MainActivity) -> Navigator {
    override fun invoke(activity: MainActivity) = activity.navigator
}
