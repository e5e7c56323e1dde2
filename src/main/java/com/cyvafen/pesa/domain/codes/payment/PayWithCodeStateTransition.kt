package com.cyvafen.pesa.domain.codes.payment

import com.cyvafen.pesa.domain.transfers.PartialState

/**
 * A named transition of the code payment view state, applied as transition + state.
 */
abstract class PayWithCodeStateTransition(val description: String) : PartialState {

    abstract operator fun plus(main: PayWithCodeViewState): PayWithCodeViewState
}
