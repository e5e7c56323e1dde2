/*
 * Returns the MainActivity's navigator property unchanged, typed as a nullable main.navigation
 * Navigator, with no cast or check.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal object NavigatorFromMainB : (MainActivity) -> Navigator? {
    override fun invoke(activity: MainActivity): Navigator? {
        return activity.navigator
    }
}
