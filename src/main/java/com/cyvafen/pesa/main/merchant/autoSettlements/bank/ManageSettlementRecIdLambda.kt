/*
 * Returns the cached auto-settlement recId, or an empty string when either the cached data or its
 * recId is null.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.Services

object ManageSettlementRecIdLambda : (Services) -> String
{
    override fun invoke(services: Services): String
    {
        return if (services.getCachedAutoSettlementsData != null)
        {
            services.getCachedAutoSettlementsData!!.recId ?: ""
        }
        else ""
    }
}
