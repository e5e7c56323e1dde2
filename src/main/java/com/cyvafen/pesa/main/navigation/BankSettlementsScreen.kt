/*
 * Screen factory that constructs a new BankSettlementsFragment each time it is invoked.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.financialServices.bankSettlementsLKS.BankSettlementsFragment

internal object BankSettlementsScreen: () -> BankSettlementsFragment {
    override fun invoke() = BankSettlementsFragment()
}
