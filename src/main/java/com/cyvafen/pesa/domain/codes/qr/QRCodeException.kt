package com.cyvafen.pesa.domain.codes.qr

/**
 * Generic exception that indicates something is wrong with a given QR code.
 */
sealed class QRCodeException(message: String, val invalidQrCode: String)
    : Exception("$message QR code '$invalidQrCode' is invalid.")
