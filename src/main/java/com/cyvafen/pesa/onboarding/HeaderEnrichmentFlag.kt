/*
 * Reads headerEnrichmentEnabled from the cached parameters; the !! throws NullPointerException
 * when that value is null.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object HeaderEnrichmentFlag : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getCachedParameters.headerEnrichmentEnabled!!
    }
}
