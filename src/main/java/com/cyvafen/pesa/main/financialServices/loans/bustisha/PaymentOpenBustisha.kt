package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.fromMainActivity

/**
 * @brief Function to open loan bustisha from
 * the payment request of azania bank fragment
 */
internal class PaymentOpenBustisha(private val fragment: AzaniaBankFragment) : () -> Unit {
    /**
     * The host activity is reached through the fragment only when invoked, not when constructed.
     */
    override fun invoke() {
        fragment.fromMainActivity(PaymentGoToBustisha);
    }
}
