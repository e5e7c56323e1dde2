/*
 * Reports true whenever Services holds any non-null cached government pay number, including an
 * empty one, and false only for null.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

object HasGovtPayNumberCheck: Function1<Services, Boolean> {
    override fun invoke(services: Services): Boolean {
        val cachedGovtPayNumber = services.getCachedGovtPayNumber
        return cachedGovtPayNumber != null
    }
}
