/*
 * Returns the cached headerEnrichmentEnabled flag, with a null flag read as false.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object HeaderEnrichmentEnabledCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        val enabled = services.getCachedParameters.headerEnrichmentEnabled
        return enabled != null && enabled
    }
}
