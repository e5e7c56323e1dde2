/*
 * Yields, when invoked, a log line announcing an imminent QR code payment, with the parameters'
 * toString() text quoted inside.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.QrCodePaymentRequestParameters

internal class PayWithQrCodeLogMessage(
    private val parameters: QrCodePaymentRequestParameters
) : Function0<String> {

    override fun invoke(): String = "QR code payment request about to be executed ('$parameters')"
}
