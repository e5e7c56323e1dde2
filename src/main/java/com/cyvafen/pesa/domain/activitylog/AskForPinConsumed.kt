package com.cyvafen.pesa.domain.activitylog

/**
 * Indicates that pin input was consumed
 */
internal class AskForPinConsumed : PartialState()
