/*
 * Null-safe check that gives false when either the cached details or their interval is missing.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements

import com.cyvafen.pesa.Services

internal object HasScheduleIntervalForUi : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean = services.getCachedScheduleDetails?.scheduleInterval != null
}
