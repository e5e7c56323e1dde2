package com.cyvafen.pesa.domain.codes.initiator

/**
 * A named transition of the payment initiator view state, applied as transition + state.
 */
abstract class PaymentInitiatorStateTransition(val description: String) {

    abstract operator fun plus(main: PaymentInitiatorViewState): PaymentInitiatorViewState
}
