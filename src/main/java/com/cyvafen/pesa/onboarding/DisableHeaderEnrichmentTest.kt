package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * Description; Class to unset the Header enrichment test flag
 *
 */
object DisableHeaderEnrichmentTest : (Services) -> Unit {
    override operator fun invoke(services: Services) {
        // Changes the cached parameters object in place; throws if cachedParameters is null.
        services.cachedParameters!!.headerEnrichmentTestEnabled = false
    }
}
