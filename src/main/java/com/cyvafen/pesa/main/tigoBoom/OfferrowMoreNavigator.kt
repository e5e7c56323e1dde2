/*
 * Maps a MainActivity to its navigator property and does no other work.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal object OfferrowMoreNavigator : (MainActivity) -> Navigator {
    override fun invoke(activity: MainActivity) = activity.navigator
}
