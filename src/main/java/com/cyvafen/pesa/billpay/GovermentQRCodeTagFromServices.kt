/*
 * Returns the government QR code tag data held by Services without changing it, so callers can get
 * it through a plain function type.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.GovermentQRCodeTag

object GovermentQRCodeTagFromServices: Function1<Services, GovermentQRCodeTag> {
    override fun invoke(services: Services): GovermentQRCodeTag {
        val govermentQRCodeTagData = services.getGovermentQRCodeTagData
        return govermentQRCodeTagData
    }
}
