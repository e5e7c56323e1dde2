/*
 * Action that calls goToRoot with Navigator.MONEY_TAB on the MainActivity's navigator, matching
 * the target that ResultSaveNavigation uses.
 */
package com.cyvafen.pesa.main.financialServices.Savings

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal object ResultWithdrawNavigation : (MainActivity) -> Unit {
    override fun invoke(fromMainActivity : MainActivity)
            = fromMainActivity.navigator.goToRoot(Navigator.MONEY_TAB)
}
