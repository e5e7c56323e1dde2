/*
 * Replaces services.agentScreenLabels with the held response's reponse value, and throws
 * NullPointerException when that value is null.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgentLabel

internal class AgentLabelsApplier(private val offersResponse: ResponseStatusAgentLabel) : (Services) -> Unit{
    override fun invoke(services: Services) {
        services.agentScreenLabels = offersResponse.reponse!!
    }

}
