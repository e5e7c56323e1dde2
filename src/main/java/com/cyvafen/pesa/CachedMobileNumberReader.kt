/*
 * Reads the stored MSISDN from preferences and returns it after sanitizePhoneNumber, or null.
 */
package com.cyvafen.pesa

import unnamed.sanitizePhoneNumber

internal object CachedMobileNumberReader : (Services) -> String? {
    override fun invoke(from: Services): String? = from.preferences.retrieveMsisdn().sanitizePhoneNumber()
}
