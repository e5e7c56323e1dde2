/*
 * Disables header enrichment on cachedParameters, which must be set: a null value makes !! throw
 * NullPointerException.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object HeaderEnrichmentDisabler : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedParameters!!.headerEnrichmentEnabled = false
    }
}
