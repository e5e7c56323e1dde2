/*
 * Returns cachedParameters' agentLabelsRefreshPeriod, which may be null, but throws when
 * cachedParameters is null.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object AgentLabelsRefreshPeriodSelector : (Services) -> Int?{
    override fun invoke(services: Services) = services.cachedParameters!!.agentLabelsRefreshPeriod
}
