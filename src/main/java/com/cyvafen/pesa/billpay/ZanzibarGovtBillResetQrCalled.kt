/*
 * Resets the cached government QR called flag in Services to false.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

object ZanzibarGovtBillResetQrCalled : Function1<Services, kotlin.Unit> {
    override fun invoke(services: Services) {
        services.cachedisGovtQRCalled = false
    }
}
