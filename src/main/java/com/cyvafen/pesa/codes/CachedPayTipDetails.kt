/*
 * Returns whatever nullable pay-tip view state the given Services instance currently caches,
 * passing it through unchanged.
 */
package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.payTip.PayTipViewState

internal object CachedPayTipDetails : (Services) -> PayTipViewState? {
    override fun invoke(services: Services): PayTipViewState? {
        return services.getCachedPayTipResponse
    }
}
