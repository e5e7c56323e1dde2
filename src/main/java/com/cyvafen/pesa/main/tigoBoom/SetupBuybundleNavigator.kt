/*
 * Returns main.navigator, the same mapping as the two offer-row navigator objects.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal object SetupBuybundleNavigator : (MainActivity) -> Navigator {
    override fun invoke(main: MainActivity) = main.navigator
}
