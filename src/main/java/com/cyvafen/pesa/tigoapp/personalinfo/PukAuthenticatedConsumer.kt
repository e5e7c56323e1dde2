/*
 * Success handler for the re-authentication started by PukDetailsErrorFunction: it stores the new
 * session token and then asks the fragment to request the PUK again for its msisdn.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse

import io.reactivex.functions.Consumer

internal class PukAuthenticatedConsumer(
        private val parent: PukDetailsErrorFunction,
        private val services: Services) : Consumer<AuthenticationResponse> {

    @Throws(Exception::class)
    override fun accept(authenticationResponse: AuthenticationResponse) {
        val preferences = services!!.preferences
        val token = authenticationResponse.sessionToken
        // A missing token aborts with NullPointerException before anything is saved, so the PUK
        // request is not retried.
        if (token == null) {
            throw NullPointerException()
        }
        preferences!!.saveToken(token)
        parent.fragment.requestPUK(parent.fragment.msisdn)
    }
}
