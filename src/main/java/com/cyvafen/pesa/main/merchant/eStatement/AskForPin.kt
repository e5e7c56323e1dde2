package com.cyvafen.pesa.main.merchant.eStatement

import com.cyvafen.pesa.domain.validation.ValidatedField

/**
 * This is the state that requests a PIN and carries the field with its validation result.
 */
data class AskForPin(val pin: ValidatedField<String>): PartialState()
