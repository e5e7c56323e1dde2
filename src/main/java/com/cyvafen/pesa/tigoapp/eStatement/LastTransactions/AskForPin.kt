/*
 * Partial state asking for a PIN, carrying its validated field value.
 */
package com.cyvafen.pesa.tigoapp.eStatement.LastTransactions

import com.cyvafen.pesa.domain.validation.ValidatedField

data class AskForPin(val pin: ValidatedField<String>) : PartialState()
