/*
 * Returns whatever services.preferences.retrieveToken() gives, passing it back without any change.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object VerifyOTPAccessToken : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveToken()
    }
}
