/*
 * Returns the list of top up amounts from the cached parameters; the list may be null.
 */
package com.cyvafen.pesa.transfers.topup

import com.cyvafen.pesa.Services

internal object TopUpAmountValues : Function1<Services, List<Double>?> {
    override fun invoke(services: Services): List<Double>? {
        return services.getCachedParameters.topUpAmountValues
    }
}
