package com.cyvafen.pesa.domain.codes.qr

/**
 * Indicates that a QR code was parsed, but some required part(s) was/were missing.
 */
class IncompleteQRCodeException(message: String, invalidQrCode: String)
    : QRCodeException(message = message, invalidQrCode = invalidQrCode)
