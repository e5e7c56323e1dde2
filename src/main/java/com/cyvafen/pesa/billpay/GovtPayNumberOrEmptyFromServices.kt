/*
 * Returns the cached government pay number, or an empty string when Services holds null, so
 * callers always get a String.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

object GovtPayNumberOrEmptyFromServices: Function1<Services, String> {
    override fun invoke(services: Services): String {
        val cachedGovtPayNumber = services.getCachedGovtPayNumber
        return cachedGovtPayNumber ?: ""
    }
}
