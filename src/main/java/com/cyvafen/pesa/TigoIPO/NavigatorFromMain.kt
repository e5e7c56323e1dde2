/*
 * Returns the MainActivity's navigator typed as a main.navigation Navigator, and gives null when
 * it is unset.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal object NavigatorFromMain : (MainActivity) -> Navigator? {
    override fun invoke(activity: MainActivity): Navigator? {
        return activity.navigator
    }
}
