/*
 * Builds an error text saying a MoneyTransferViewState is not an MFSAgentViewState.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState
import com.cyvafen.pesa.domain.type

private class WrongViewStateMessage(private val viewState: MoneyTransferViewState) : Function0<String> {
    /**
     * The text is built per call, and type(viewState) names the actual type of the stored state.
     */
    override fun invoke() =
        "Implementation error: viewState should be of MFSAgentViewState type, was: ${type(viewState)}"

}
