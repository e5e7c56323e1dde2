package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.fromMainActivity

/**
 * @brief Function to open loan service from
 * the payment request of azania bank fragment
 */
internal class PaymentOpenLoanServices(private val fragment: AzaniaBankFragment) : () -> Unit {
    /**
     * The host activity is reached through the fragment only when invoked, not when built.
     */
    override fun invoke() {
        fragment.fromMainActivity(PaymentGoToLoanServices);
    }
}
