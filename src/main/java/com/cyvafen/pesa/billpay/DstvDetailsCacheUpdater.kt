package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseDSTVDetails

internal class DstvDetailsCacheUpdater(
    private val responseStatus: ResponseDSTVDetails
) : (Services) -> Unit
{
    override fun invoke(p1: Services)
    {
        // Only these two fields change; the rest of the cached DSTV details keep their values.
        p1.cachedDSTVDetails.customerNumber = responseStatus.customerNumber
        p1.cachedDSTVDetails.customerName   = responseStatus.customerName
    }
}
