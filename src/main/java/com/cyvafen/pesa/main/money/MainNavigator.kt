/*
 * Returns the navigator held by the given MainActivity, so callers can navigate with only an
 * activity reference.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

/**
 * [MoneyFragment]'s navigator.
 */
class MainNavigator : (MainActivity) -> Navigator {
    override fun invoke(activity: MainActivity): Navigator {
        return activity.navigator
    }
}
