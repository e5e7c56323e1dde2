/*
 * Holds an authentication response and, when invoked, writes its session token to preferences.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse

/**
 * Helps with saving the session token.
 */
internal class SessionTokenSaver(
    private val response: AuthenticationResponse
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        // A null token throws instead of being saved.
        services.preferences.saveToken(response.sessionToken!!)
    }
}
