/*
 * Copies the customer number and name from a DSTV details response into the cachedDSTVDetails
 * object on Services.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseDSTVDetails

internal class DSTVFragmentCacheCustomerDetails(
        private val responseStatus: ResponseDSTVDetails,
) : (Services) -> Unit {
    override fun invoke(services: Services): Unit = with(services) {
        // Only these two fields are written here; productFee is filled separately by
        // DSTVFragmentCacheProductFee.
        cachedDSTVDetails.customerNumber = responseStatus.customerNumber
        cachedDSTVDetails.customerName = responseStatus.customerName
    }

}
