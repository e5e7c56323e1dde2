/*
 * Function object that resets the main activity's navigator to the root of Navigator.MONEY_TAB
 * whenever it is invoked.
 */
package com.cyvafen.pesa.main.financialServices.Savings

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal object HandleResultGoToMoneyTab : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) =
        mainActivity.navigator.goToRoot(Navigator.MONEY_TAB)
}
