/*
 * Copies the cached pay-tip response, replacing its tip transaction id with the one from the
 * transfer result.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.payTip.PayTipViewState
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState

class PayTipUpdate(
    private val viewState: MoneyTransferViewState
) : (Services) -> PayTipViewState {
    /**
     * Both the cached response and viewState.result must be non-null or !! throws; a null id
     * becomes an empty string.
     */
    override fun invoke(services: Services) = services
        .getCachedPayTipResponse!!
        .copy(tipTransactionId = viewState.result!!.payTipTransactionId ?: "")
}
