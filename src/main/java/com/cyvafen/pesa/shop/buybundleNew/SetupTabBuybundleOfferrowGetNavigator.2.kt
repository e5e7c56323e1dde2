/*
 * Exposes the given MainActivity's navigator as a function value, so it can be passed where a
 * (MainActivity) -> Navigator is expected.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal object SetupTabBuybundleOfferrowGetNavigator : (MainActivity) -> Navigator {
    override fun invoke(mainActivity: MainActivity) = mainActivity.navigator
}
