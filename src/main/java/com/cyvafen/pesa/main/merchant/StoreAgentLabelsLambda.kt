/*
 * Keeps the label data given at construction and, when invoked, stores it as the services' agent
 * screen labels.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseLabelData

internal class StoreAgentLabelsLambda(val user: ResponseLabelData) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.agentScreenLabels = user
    }
}
