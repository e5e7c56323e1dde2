/*
 * Replaces the Services QR code tag with one carrying only the cached government QR config's name
 * and code.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.GovermentQRCodeTag

object ZanzibarGovtBillSetQrTag : Function1<Services, kotlin.Unit> {
    override fun invoke(services: Services) {
        services.apply {
            // Without a cached config both fields are null; omitted fields keep their defaults.
            govermentQRCodeTagData = GovermentQRCodeTag(
                institutionName = getCachedParameters.govtQRConfig?.name,
                shortCode = getCachedParameters.govtQRConfig?.code
            )
        }
    }
}
