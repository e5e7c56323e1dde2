/*
 * Partial update that puts a validated PIN into the reversal screen state.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse.ReverseInitiate

import com.cyvafen.pesa.domain.validation.ValidatedField

data class UpdatePin(val pin: ValidatedField<String>) : PartialState()
