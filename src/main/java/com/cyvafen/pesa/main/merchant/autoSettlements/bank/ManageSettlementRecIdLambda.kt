package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.Services

/**
 * Never returns null: no cached auto-settlement data or a null recId both give an empty string.
 */
object ManageSettlementRecIdLambda : (Services) -> String
{
    override fun invoke(fromServices: Services): String
    {
        return if (fromServices.getCachedAutoSettlementsData != null)
        {
            fromServices.getCachedAutoSettlementsData!!.recId ?: ""
        }
        else ""
    }
}
