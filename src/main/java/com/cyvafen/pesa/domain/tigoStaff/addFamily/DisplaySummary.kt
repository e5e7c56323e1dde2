/*
 * Partial state that carries only a transaction confirmation summary.
 */
package com.cyvafen.pesa.domain.tigoStaff.addFamily

import com.cyvafen.pesa.domain.main.TransactionConfirmViewState

data class DisplaySummary(val summary: TransactionConfirmViewState) : PartialState
