/*
 * Produces the same text as renderWrongTypeErrorMessage. The view state's type is read only when
 * the lambda is invoked.
 */
package com.cyvafen.pesa.main.tcra

import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState
import com.cyvafen.pesa.domain.type

internal fun wrongTypeErrorMessage(viewState: MoneyTransferViewState): () -> String = { "Implementation error: viewState should be of ShareDataViewState type, was: ${viewState.type()}" }
