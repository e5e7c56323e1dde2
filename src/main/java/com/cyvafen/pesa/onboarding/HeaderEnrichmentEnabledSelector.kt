/*
 * Returns the cached headerEnrichmentEnabled flag; a null flag throws, so it must be set first.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object HeaderEnrichmentEnabledSelector : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getCachedParameters.headerEnrichmentEnabled!!
    }
}
