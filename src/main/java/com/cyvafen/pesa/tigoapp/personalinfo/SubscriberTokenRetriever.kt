/*
 * Reads the subscriber token from preferences and passes it through unchanged, null included.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services

internal object SubscriberTokenRetriever : (Services) -> String? {
    override fun invoke(services: Services): String? {
        return services.preferences.retrieveSubscriberToken()
    }
}
