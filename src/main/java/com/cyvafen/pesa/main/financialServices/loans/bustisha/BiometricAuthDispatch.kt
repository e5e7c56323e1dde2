/*
 * Works as a no-argument callback for an AzaniaBankFragment. If screen.fromServices returns true
 * for BiometricAuthNotRegisteredAlt, it calls the subscribe API. Otherwise the screen's current
 * serviceStep picks which Bustisha API call runs.
 */
package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.domain.financialServices.loans.BUSTISHAServiceStep
import com.cyvafen.pesa.fromServices

/**
 * Subscribes when the user is not registered yet, otherwise runs the
 * API call that matches the current service step.
 */
class BiometricAuthDispatch(
    private val screen: AzaniaBankFragment
) : () -> Unit {

    override fun invoke() {
        if (screen.fromServices(BiometricAuthNotRegisteredAlt)) {
            screen.apiSubscribeToBustishaLoans()
        } else {
            when (screen.serviceStep) {
                BUSTISHAServiceStep.OUTSTANDING_BALANCE -> screen.apiOutstandingBalanceToBustishaLoans()
                BUSTISHAServiceStep.LOAN_LIMIT          -> screen.apiLoanLimitToBustishaLoans()
                // Both the settle and pending-transaction steps make the same payment call, and a
                // null amountStr is sent as "0". Steps not listed here do nothing.
                BUSTISHAServiceStep.SETTLE_BALANCE,
                BUSTISHAServiceStep.PENDING_TRANSACTIONS -> screen.apiPaymentToBustishaLoans(
                    screen.amountStr ?: "0"
                )
                BUSTISHAServiceStep.UNSUBSCRIBE         -> screen.apiUnSubscribeToBustishaLoans()
                else -> Unit
            }
        }
    }
}
