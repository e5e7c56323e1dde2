/*
 * Navigates the main activity back to the root of the money tab through its navigator.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

object GoToMoneyTab : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.goToRoot(Navigator.MONEY_TAB)
    }
}
