/*
 * Returns the government QR code tag data cached on Services as a non-null GovermentQRCodeTag.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.GovermentQRCodeTag

private object GovermentQRCodeTagSelector : (Services) -> GovermentQRCodeTag {

    override fun invoke(service: Services): GovermentQRCodeTag = service.getGovermentQRCodeTagData
}
