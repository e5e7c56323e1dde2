/*
 * Partial state carrying a validated PIN; plus also clears askForPin.
 */
package com.cyvafen.pesa.domain.myNumbers

import com.cyvafen.pesa.domain.validation.ValidatedField

data class ValidatePIN(val pin: ValidatedField<String>) : PartialState()
