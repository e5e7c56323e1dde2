/*
 * Returns the navigator held by the given MainActivity, typed as a nullable Navigator.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

object MainActivityNavigator: Function1<MainActivity, Navigator?> {
    override fun invoke(mainActivity: MainActivity): Navigator? {
        return mainActivity.navigator
    }
}
