package com.cyvafen.pesa.domain.autosetlements.bank

/**
 * A named transition of the bank transfer view state; [description] is what the logs show.
 */
abstract class BankTransferPartialState(val description: String) {

    abstract operator fun plus(main: BankTransferViewState): BankTransferViewState
}
