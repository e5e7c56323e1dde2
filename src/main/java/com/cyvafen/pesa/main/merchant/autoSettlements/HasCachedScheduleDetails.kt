/*
 * True when schedule details are cached, which the accessors that assert the details non-null
 * require.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements

import com.cyvafen.pesa.Services

internal object HasCachedScheduleDetails : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean = services.getCachedScheduleDetails != null
}
