/*
 * Reports the cached headerEnrichmentEnabled parameter, treating a missing (null) value as false.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

private object HeaderEnrichmentEnabled : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getCachedParameters.headerEnrichmentEnabled ?: false
    }
}
