/*
 * Returns the agent screen labels text held in the services' preferences store.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object AgentLabelsLambda : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveAgentScreenLabels()
    }
}
