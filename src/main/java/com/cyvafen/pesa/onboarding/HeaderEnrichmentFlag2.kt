/*
 * Returns the cached headerEnrichmentEnabled parameter, throwing NullPointerException through !!
 * if it is null.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object HeaderEnrichmentFlag2 : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getCachedParameters.headerEnrichmentEnabled!!
    }
}
