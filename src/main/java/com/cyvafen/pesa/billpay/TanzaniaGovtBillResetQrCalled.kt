/*
 * Sets the cached government QR called flag in Services back to false.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

object TanzaniaGovtBillResetQrCalled : (Services) -> kotlin.Unit {
    override fun invoke(services: Services) {
        services.cachedisGovtQRCalled = false
    }

}
