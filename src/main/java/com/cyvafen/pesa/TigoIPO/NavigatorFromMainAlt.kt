/*
 * Reads the activity's navigator as a main.navigation Navigator without casting, so a null
 * navigator comes back as null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal object NavigatorFromMainAlt : (MainActivity) -> Navigator? {
    override fun invoke(activity: MainActivity): Navigator? {
        return activity.navigator
    }
}
