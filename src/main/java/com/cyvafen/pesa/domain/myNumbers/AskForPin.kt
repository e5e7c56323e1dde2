/*
 * Partial state carrying a submitted PIN field whose validation result was not VALID.
 */
package com.cyvafen.pesa.domain.myNumbers

import com.cyvafen.pesa.domain.validation.ValidatedField

data class AskForPin(val pin: ValidatedField<String>) : PartialState()
