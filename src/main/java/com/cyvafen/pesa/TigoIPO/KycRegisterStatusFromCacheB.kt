/*
 * Returns the cached KYCRegisterStatus, and throws NullPointerException when cachedIPOKYC or its
 * status is null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object KycRegisterStatusFromCacheB: (Services) -> String {
    override fun invoke(services: Services): String = services.cachedIPOKYC?.KYCRegisterStatus!!
}
