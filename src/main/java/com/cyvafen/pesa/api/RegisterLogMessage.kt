/*
 * Builds on invoke a log line announcing a registration request, with its parameters quoted
 * through their string form.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.RegistrationRequestParameters

internal class RegisterLogMessage(
    private val parameters: RegistrationRequestParameters
) : Function0<String> {

    override fun invoke(): String = "Registration request about to be executed ('$parameters')"
}
