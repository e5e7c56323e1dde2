/*
 * Builds, only when invoked, an error text saying the view state should be TopUpViewState, and
 * names the actual type() value of the state it was given.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState
import com.cyvafen.pesa.domain.type

private class WrongTypeErrorMessage(private val viewState: MoneyTransferViewState) : () -> String {

    override fun invoke() = "Implementation error: viewState should be of TopUpViewState type, was: ${viewState.type()}"
}
