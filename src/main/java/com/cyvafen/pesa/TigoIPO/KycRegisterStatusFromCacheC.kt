/*
 * Gives back cachedIPOKYC's KYCRegisterStatus, and throws NullPointerException if the cache or
 * status is missing.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object KycRegisterStatusFromCacheC: (Services) -> String {
    override fun invoke(services: Services): String = services.cachedIPOKYC?.KYCRegisterStatus!!
}
