/*
 * Checks whether the cached parameters enable header enrichment. Any value other than true,
 * including null, yields false.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object OnResumeHeaderEnrichmentCheck : (Services) -> Boolean {

    override fun invoke(services: Services) =
        services.getCachedParameters.headerEnrichmentEnabled == true
}
