package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * Description; Class to read if the Header enrichment has been set
 *
 *
 */
class HeaderEnrichmentEnabledReader : (Services) -> Boolean {
    /**
     * Throws NullPointerException when headerEnrichmentEnabled is null; callers need it cached
     * first.
     */
    override operator fun invoke(services: Services) =
        services.getCachedParameters.headerEnrichmentEnabled!!
}
