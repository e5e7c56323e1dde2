/*
 * Builds a new error message on each call, naming the actual type of the captured view state.
 */
package com.cyvafen.pesa.codes

import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState
import com.cyvafen.pesa.domain.type

class PayWithCodeFragmentRenderFormWrongViewStateMessage(private val viewState: MoneyTransferViewState) :
    () -> String by { "Implementation error: viewState should be of PayWithCodeViewState type, was: ${viewState.type()}" }
