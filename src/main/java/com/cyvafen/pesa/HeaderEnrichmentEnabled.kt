/*
 * Reads headerEnrichmentEnabled from the cached parameters and treats null as false, so a missing
 * setting gives false.
 */
package com.cyvafen.pesa

internal object HeaderEnrichmentEnabled : (Services) -> Boolean {
    override fun invoke(from: Services): Boolean =
        if (from.getCachedParameters.headerEnrichmentEnabled != null) {
            from.getCachedParameters.headerEnrichmentEnabled!!
        } else {
            false
        }
}
