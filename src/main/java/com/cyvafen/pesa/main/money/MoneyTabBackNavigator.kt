/*
 * Sends the activity's navigator back to the root of the money tab, named by Navigator.MONEY_TAB.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal object MoneyTabBackNavigator : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        with(activity) {
            navigator.goToRoot(Navigator.MONEY_TAB)
        }
    }
}
