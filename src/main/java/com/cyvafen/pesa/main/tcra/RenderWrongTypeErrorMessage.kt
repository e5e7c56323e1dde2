/*
 * Builds a deferred error message naming the actual type of a MoneyTransferViewState. The type is
 * read only when the returned lambda runs.
 */
package com.cyvafen.pesa.main.tcra

import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState
import com.cyvafen.pesa.domain.type

internal fun renderWrongTypeErrorMessage(viewState: MoneyTransferViewState): () -> String = { "Implementation error: viewState should be of ShareDataViewState type, was: ${viewState.type()}" }
