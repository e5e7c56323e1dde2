/*
 * Reads messageEN from the cached government QR config, and yields null when that config or the
 * message is absent.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

object GovtQRMessageENFromServices: Function1<Services, String?> {
    override fun invoke(services: Services): String? {
        val messageEN = services.getCachedParameters.govtQRConfig?.messageEN
        return messageEN
    }
}
