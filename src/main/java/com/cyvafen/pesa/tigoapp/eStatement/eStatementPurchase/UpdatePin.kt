/*
 * Partial state replacing the PIN and returning to PIN submission.
 */
package com.cyvafen.pesa.tigoapp.eStatement.eStatementPurchase

import com.cyvafen.pesa.domain.validation.ValidatedField

data class UpdatePin(val pin: ValidatedField<String>) : PartialState()
