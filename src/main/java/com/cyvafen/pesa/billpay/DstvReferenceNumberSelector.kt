/*
 * Reads the cached DSTV reference number, turning a null value into an empty string.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object DstvReferenceNumberSelector : (Services) -> String {
    override fun invoke(services: Services): String = services.getCachedDSTVDetails.referenceNumber.orEmpty()
}
