/*
 * Builds on invoke a log line announcing a registration verification request, quoting the verify
 * parameters' string form inside it.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.RegistrationVerifyRequestParameters

internal class VerifyLogMessage(
    private val parameters: RegistrationVerifyRequestParameters
) : Function0<String> {

    override fun invoke(): String = "Registration verification request about to be executed ('$parameters')"
}
