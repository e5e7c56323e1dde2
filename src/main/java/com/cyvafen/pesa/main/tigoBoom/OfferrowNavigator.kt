/*
 * Yields main.navigator for the given activity, the same mapping as OfferrowMoreNavigator.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal object OfferrowNavigator : (MainActivity) -> Navigator {
    override fun invoke(main: MainActivity): Navigator = main.navigator
}
