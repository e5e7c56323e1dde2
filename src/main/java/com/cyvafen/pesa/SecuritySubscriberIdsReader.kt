/*
 * Returns the stored security subscriber IDs string, which may be null.
 */
package com.cyvafen.pesa

internal object SecuritySubscriberIdsReader : (Services) -> String? {
    override fun invoke(from: Services): String? = from.preferences.retrieveSecuritySubscriberIds()
}
