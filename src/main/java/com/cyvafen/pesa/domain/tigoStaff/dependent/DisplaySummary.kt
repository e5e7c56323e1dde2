/*
 * Event carrying the confirmation summary and chosen recipient; reducing it moves to
 * CONFIRM_TRANSACTION with both stored.
 */
package com.cyvafen.pesa.domain.tigoStaff.dependent

import com.cyvafen.pesa.domain.main.TransactionConfirmViewState
import com.cyvafen.pesa.domain.transfers.PartialState
import com.cyvafen.pesa.domain.transfers.topup.RecipientSelectViewState

class DisplaySummary(val summary: TransactionConfirmViewState, val recipient: RecipientSelectViewState): PartialState
