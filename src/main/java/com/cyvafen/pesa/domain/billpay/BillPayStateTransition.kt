package com.cyvafen.pesa.domain.billpay

/**
 * A named transition of the bill payment view state.
 */
abstract class BillPayStateTransition(private val description: String) {

  abstract operator fun plus(main: BillPayViewState): BillPayViewState

  fun getDescription() = description
}
