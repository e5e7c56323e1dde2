/*
 * Builds the error message only when invoked, calling type() on the stored MoneyTransferViewState
 * each time to report the actual type that was received.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.wallet

import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState
import com.cyvafen.pesa.domain.type

private class WrongTypeErrorMessage(private val viewState: MoneyTransferViewState) : () -> String {
    override fun invoke() = "Implementation error: viewState should be of SendMoneyViewState type, was: ${viewState.type()}"
}
