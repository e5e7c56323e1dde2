/*
 * True only when schedule details are cached and their interval is non-null; it does not throw
 * when the details are missing.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements

import com.cyvafen.pesa.Services

internal object HasScheduleInterval : (Services) -> Boolean {

    override fun invoke(services: Services) = services.getCachedScheduleDetails?.scheduleInterval != null
}
