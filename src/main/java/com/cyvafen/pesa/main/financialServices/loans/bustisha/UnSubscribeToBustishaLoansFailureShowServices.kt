/*
 * Holds a fragment, and invoking it passes UnSubscribeToBustishaLoansFailureToServices to that
 * fragment's fromMainActivity helper.
 */
package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.fromMainActivity

internal class UnSubscribeToBustishaLoansFailureShowServices(private val fragment: AzaniaBankFragment) : () -> Unit {
    override fun invoke() {
        fragment.fromMainActivity(UnSubscribeToBustishaLoansFailureToServices)
    }
}
