/*
 * Returns true when the services object holds no agent screen labels.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object HasAgentLabelsLambda : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return  services.agentScreenLabels==null
    }
}
