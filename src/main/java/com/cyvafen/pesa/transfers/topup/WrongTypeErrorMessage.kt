/*
 * Builds an error message for a view state that should have been a TopUpViewState, naming the type
 * it actually had.
 */
package com.cyvafen.pesa.transfers.topup

import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState
import com.cyvafen.pesa.domain.type

class WrongTypeErrorMessage (private val viewState: MoneyTransferViewState) : () -> String by {
    "Implementation error: viewState should be of TopUpViewState type, was: ${type(viewState)}"
}
