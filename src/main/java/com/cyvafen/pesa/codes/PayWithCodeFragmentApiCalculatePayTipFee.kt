/*
 * Builds a pay-tip view state from the fee response and the fragment's receiver number and amount,
 * and caches it on Services. It then saves that same number and amount to preferences.
 */
package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.TransactionFeeResponse
import com.cyvafen.pesa.domain.payTip.PayTipViewState

class PayWithCodeFragmentApiCalculatePayTipFee(
    private val response: TransactionFeeResponse,
    private val fragment: PayWithCodeFragment
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        // A missing name becomes an empty string and a missing fee becomes 0.0, so neither value
        // in the view state is null.
        services.cachedPayTipResponse = PayTipViewState(
            response.name.orEmpty(),
            fragment.payTipReceiverNumber,
            fragment.payTipAmount.toDouble(),
            response.fee ?: 0.0
        )
        services.preferences.savePayTipNumber(fragment.payTipReceiverNumber)
        services.preferences.savePayTipAmount(fragment.payTipAmount)
    }
}
