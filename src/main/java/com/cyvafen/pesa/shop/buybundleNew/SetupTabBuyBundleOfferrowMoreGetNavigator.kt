/*
 * Returns the MainActivity's navigator for the offer row's "more" path, reading the property each
 * time with nothing cached locally.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal object SetupTabBuyBundleOfferrowMoreGetNavigator : (MainActivity) -> Navigator {
    override fun invoke(mainActivity: MainActivity) = mainActivity.navigator
}
