/*
 * Builds a fresh BankSettlementsExistingFragment on every invocation, so no fragment instance is
 * shared between calls.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.financialServices.bankSettlementsLKS.BankSettlementsExistingFragment

internal object BankSettlementsExistingScreen : () -> BankSettlementsExistingFragment {
    override fun invoke() = BankSettlementsExistingFragment()
}
