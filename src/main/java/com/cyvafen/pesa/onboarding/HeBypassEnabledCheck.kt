/*
 * True only if a cached Tigo configure-HE response exists and its isHeBypass is true.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object HeBypassEnabledCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getCachedTigoConfigureHE?.isHeBypass == true
    }
}
