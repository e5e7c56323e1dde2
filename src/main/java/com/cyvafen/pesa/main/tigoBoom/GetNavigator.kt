/*
 * Returns the MainActivity's navigator, the same object the NavigateTo helpers call goTo on.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

object GetNavigator : (MainActivity) -> Navigator {
    override fun invoke(FromMainActivity: MainActivity): Navigator {
        return FromMainActivity.navigator
    }

}
