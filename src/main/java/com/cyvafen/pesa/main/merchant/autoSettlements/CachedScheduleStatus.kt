/*
 * Returns the cached schedule's status, which may be null, and throws NullPointerException only
 * when no details are cached.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements

import com.cyvafen.pesa.Services

internal object CachedScheduleStatus : (Services) -> String? {

    override fun invoke(services: Services): String? {
        return services.getCachedScheduleDetails!!.scheduleStatus
    }
}
