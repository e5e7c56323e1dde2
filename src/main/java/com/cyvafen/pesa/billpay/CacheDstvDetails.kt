/*
 * Copies the customer number and name from a details response into the cached details object
 * shared through Services.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseDSTVDetails

internal class CacheDstvDetails(private val response: ResponseDSTVDetails) : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.cachedDSTVDetails.customerNumber = response.customerNumber
        services.cachedDSTVDetails.customerName = response.customerName
    }
}
