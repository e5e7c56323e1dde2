/*
 * Sets the Services QR code tag to only the name and code from the cached government QR config.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.GovermentQRCodeTag

object TanzaniaGovtBillSetQrTag : Function1<Services, kotlin.Unit> {
    override fun invoke(services: Services) {
        services.apply {
            // A missing config leaves both null; all other fields take their defaults.
            govermentQRCodeTagData = GovermentQRCodeTag(
                institutionName = getCachedParameters.govtQRConfig?.name,
                shortCode = getCachedParameters.govtQRConfig?.code
            )
        }
    }
}
