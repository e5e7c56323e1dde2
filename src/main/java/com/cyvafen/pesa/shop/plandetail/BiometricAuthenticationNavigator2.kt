/*
 * Same body as BiometricAuthenticationNavigator1 and OnBackPressedNavigator: returns the navigator
 * held by the given MainActivity.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal object BiometricAuthenticationNavigator2 : (MainActivity) -> Navigator {
    override fun invoke(mainActivity: MainActivity): Navigator {
        return mainActivity.navigator
    }
}
