/*
 * Screen factory that constructs a new TransactionReceiptViewerFragment whenever it is called,
 * with no instance cached between calls.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.transfers.receipt.TransactionReceiptViewerFragment

internal object TransactionReceiptViewerScreen : () -> TransactionReceiptViewerFragment {
    override fun invoke() = TransactionReceiptViewerFragment()
}
