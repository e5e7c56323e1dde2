package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.fromMainActivity

/**
 * @brief Function to open loan service from
 * the pending transaction request of azania bank fragment
 */
internal class PendingTransactionListOpenLoanServices(private val fragment: AzaniaBankFragment) : () -> Unit {
    /**
     * The host activity is reached through the fragment only when invoked, never at construction
     * time.
     */
    override fun invoke() {
        fragment.fromMainActivity(PendingTransactionListGoToLoanServices);
    }
}
