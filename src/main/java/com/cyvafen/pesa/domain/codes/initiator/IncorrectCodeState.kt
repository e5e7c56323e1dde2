/*
 * Dialog state that pairs a try-again mode with a message.
 */
package com.cyvafen.pesa.domain.codes.initiator

class IncorrectCodeState(
    val tryAgainMode: TryAgainMode,
    val message: String
) : DialogState()
