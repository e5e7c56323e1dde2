/*
 * Accepts text only when QRCodeParser can turn it into a QR code.
 */
package com.cyvafen.pesa.domain.validation

import com.cyvafen.pesa.domain.codes.qr.QRCodeException
import com.cyvafen.pesa.domain.codes.qr.QRCodeParser

class QRCodeHasCorrectFormatRule :
    ValidationRule<String?>() {

    /**
     * A QRCodeException means invalid, and null input is invalid too; any other exception
     * propagates.
     */
    override fun isValid(value: String?): Boolean = value?.let {
        try {
            QRCodeParser().toQRCode(it)
            true
        } catch (qrCodeException: QRCodeException) {
            false
        }
    } ?: false
}
