/*
 * Gives back the navigator held by the given MainActivity, so callers can navigate with only an
 * activity reference in hand.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal object SetupTabBuyBundleOfferrowGetNavigator : (MainActivity) -> Navigator {
    override fun invoke(mainActivity: MainActivity) = mainActivity.navigator
}
