package com.cyvafen.pesa.domain.codes.qr

/**
 * Indicates that a provided QR code has an invalid structure.
 */
class MalformedQRCodeException(message: String, invalidQrCode: String)
    : QRCodeException(message = message, invalidQrCode = invalidQrCode)
