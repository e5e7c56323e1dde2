/*
 * Hands back the main activity's existing navigator instead of creating one, so all callers share
 * that instance.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal class TigoMobileShopNavigator : (MainActivity) -> Navigator {

    override fun invoke(mainActivity: MainActivity): Navigator {
        return mainActivity.navigator
    }
}
