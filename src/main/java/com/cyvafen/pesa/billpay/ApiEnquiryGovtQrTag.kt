/*
 * Replaces the shared govermentQRCodeTagData on Services with a tag holding only the institution
 * name and short code from the cached govtQRConfig; both are null when that config is absent.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.GovermentQRCodeTag

internal object ApiEnquiryGovtQrTag :
    (Services) -> Unit {
    override fun invoke(services: Services) {
        services.govermentQRCodeTagData = GovermentQRCodeTag(
            institutionName = services.getCachedParameters.govtQRConfig?.name,
            shortCode = services.getCachedParameters.govtQRConfig?.code
        )
    }

}
