/*
 * Takes the MainActivity and returns its navigator property, so callers can reach navigation
 * through a plain function.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal object BiometricAuthenticationNavigator1 : (MainActivity) -> Navigator {
    override fun invoke(mainActivity: MainActivity): Navigator {
        return mainActivity.navigator
    }
}
