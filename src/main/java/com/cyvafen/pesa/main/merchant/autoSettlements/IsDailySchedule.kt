/*
 * Case-sensitive match of the cached schedule type against "Daily"; a null type gives false, and
 * missing details throw.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements

import com.cyvafen.pesa.Services

internal object IsDailySchedule : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean = services.getCachedScheduleDetails!!.scheduleType.equals("Daily")
}
