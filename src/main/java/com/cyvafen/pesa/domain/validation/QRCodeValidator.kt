package com.cyvafen.pesa.domain.validation

/**
 * The code must parse as a payment QR code.
 */
class QRCodeValidator : Validator<String>(
    QRCodeHasCorrectFormatRule()
)
