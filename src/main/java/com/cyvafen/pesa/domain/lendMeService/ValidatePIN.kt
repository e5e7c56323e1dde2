/*
 * Data class that carries a validated String PIN as a PartialState update.
 */
package com.cyvafen.pesa.domain.lendMeService

import com.cyvafen.pesa.domain.validation.ValidatedField

data class ValidatePIN(val pin: ValidatedField<String>) : PartialState()
