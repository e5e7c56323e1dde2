/*
 * Returns the cached schedule's record string, or an empty string when the record is null. It
 * throws when no schedule details are cached.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements

import com.cyvafen.pesa.Services

internal object EditScheduleCachedRecord : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getCachedScheduleDetails!!.scheduleRecord ?: ""
    }
}
