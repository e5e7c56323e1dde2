/*
 * Returns the navigator owned by the MainActivity it receives, for the offer row's "more"
 * navigation, without holding any state.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal object SetupTabBuybundleOfferrowMoreGetNavigator : (MainActivity) -> Navigator {
    override fun invoke(mainActivity: MainActivity) = mainActivity.navigator
}
