/*
 * Builds the HE configuration request from the cached parameters. The flag defaults to false when
 * the cached parameters give no value.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.TigoConfigureHE

internal object TigoConfigureHeParams : (Services) -> TigoConfigureHE {
    override fun invoke(services: Services): TigoConfigureHE {
        val isEnabled = services.getCachedParameters.configureHe?.isHeEventEnable ?: false
        return TigoConfigureHE(isEnabled)
    }
}
