/*
 * Produces on invoke a log line announcing a send money request, quoting the request parameters'
 * string form.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.SendMoneyRequestParameters

internal class SendMoneyLogMessage(
    private val parameters: SendMoneyRequestParameters
) : Function0<String> {

    override fun invoke(): String = "Send money request about to be executed ('$parameters')"
}
