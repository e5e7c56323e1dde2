/*
 * Reads agentLabelsRefreshPeriod from cachedParameters, and throws if either of them is null.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object AgentLabelsRefreshPeriodNonNullSelector : (Services) -> Int{
    override fun invoke(services: Services) = services.cachedParameters!!.agentLabelsRefreshPeriod!!
}
