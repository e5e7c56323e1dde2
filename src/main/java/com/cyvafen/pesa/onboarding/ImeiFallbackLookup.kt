/*
 * Returns the IMEI stored in preferences as a nullable string.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object ImeiFallbackLookup : (Services) -> String? {
    override fun invoke(services: Services) = services.preferences.retrieveIMEI()
}
