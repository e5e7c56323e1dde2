/*
 * Reads KYCRegisterStatus from the cached IPO KYC data, and throws NullPointerException if either
 * value is null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object KycRegisterStatusFromCache: (Services) -> String {
    override fun invoke(services: Services): String = services.cachedIPOKYC?.KYCRegisterStatus!!
}
