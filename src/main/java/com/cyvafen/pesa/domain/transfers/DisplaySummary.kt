/*
 * Partial state carrying the transaction confirmation view state shown as a summary.
 */
package com.cyvafen.pesa.domain.transfers

import com.cyvafen.pesa.domain.main.TransactionConfirmViewState

data class DisplaySummary(val summary: TransactionConfirmViewState) : PartialState
