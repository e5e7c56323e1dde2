package com.cyvafen.pesa.domain.lendMeService

import com.cyvafen.pesa.domain.validation.ValidatedField

/**
 * Ask user for pin
 */
internal data class AskForPin(val pin: ValidatedField<String>) : PartialState()
