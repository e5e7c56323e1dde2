package com.cyvafen.pesa.domain.lendMeService

/**
 * Indicates that pin input was consumed
 */
internal class AskForPinConsumed : PartialState()
