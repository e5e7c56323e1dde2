/*
 * Partial update that returns to PIN entry and shows a validated pin.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove.ApproveInitiate

import com.cyvafen.pesa.domain.validation.ValidatedField

data class DisplayPinError(val pin: ValidatedField<String>): PartialState()
