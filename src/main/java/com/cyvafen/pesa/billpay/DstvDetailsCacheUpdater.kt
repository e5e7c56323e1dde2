/*
 * Copies the customer number and name from a DSTV details response into the cached DSTV details
 * held by Services, overwriting both.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseDSTVDetails

internal class DstvDetailsCacheUpdater(
    private val responseStatus: ResponseDSTVDetails
) : (Services) -> Unit
{
    override fun invoke(services: Services)
    {
        // Only these two fields are written. Every other field of the cached details keeps its
        // previous value.
        services.cachedDSTVDetails.customerNumber = responseStatus.customerNumber
        services.cachedDSTVDetails.customerName   = responseStatus.customerName
    }
}
