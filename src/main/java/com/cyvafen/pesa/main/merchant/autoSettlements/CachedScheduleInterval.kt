/*
 * Returns the cached schedule's interval; throws NullPointerException if the details or the
 * interval are null.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements

import com.cyvafen.pesa.Services

internal object CachedScheduleInterval : (Services) -> String {

    override fun invoke(services: Services): String = services.getCachedScheduleDetails!!.scheduleInterval!!
}
