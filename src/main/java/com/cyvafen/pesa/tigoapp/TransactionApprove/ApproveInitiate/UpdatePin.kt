/*
 * Partial update that stores a new validated pin and shows PIN entry.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove.ApproveInitiate

import com.cyvafen.pesa.domain.validation.ValidatedField

data class UpdatePin(val pin: ValidatedField<String>): PartialState()
