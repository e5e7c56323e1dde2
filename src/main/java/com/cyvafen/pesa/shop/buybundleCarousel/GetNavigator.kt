/*
 * Hands back the Navigator owned by the given MainActivity, so callers navigate through the
 * activity.
 */
package com.cyvafen.pesa.shop.buybundleCarousel

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal object GetNavigator : (MainActivity) -> Navigator {
    override operator fun invoke(activity: MainActivity) = activity.navigator

}
