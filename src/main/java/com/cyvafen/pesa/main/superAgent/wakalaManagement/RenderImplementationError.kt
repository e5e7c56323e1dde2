/*
 * Builds, only when invoked, an error message naming the runtime type of the captured
 * MoneyTransferViewState, as reported by type, where an MFSAgentViewState was expected.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState
import com.cyvafen.pesa.domain.type

internal class RenderImplementationError(private val viewState: MoneyTransferViewState) : () -> String {
    override fun invoke(): String =
        "Implementation error: viewState should be of MFSAgentViewState type, was: ${type(
            viewState
        )}"
}
