/*
 * Action that calls goToRoot with Navigator.MONEY_TAB on the given MainActivity's navigator, the
 * same target that ResultWithdrawNavigation uses.
 */
package com.cyvafen.pesa.main.financialServices.Savings

import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator

internal object ResultSaveNavigation : (MainActivity) -> Unit {
    override fun invoke(fromMainActivity : MainActivity)
            = fromMainActivity.navigator.goToRoot(Navigator.MONEY_TAB)
}
