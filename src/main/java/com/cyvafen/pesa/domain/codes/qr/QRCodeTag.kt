package com.cyvafen.pesa.domain.codes.qr

/**
 * A tag that represents a part of a scanned QR code's structure.
 * @param id A tag's ID.
 * @param value A tag's value string, as provided.
 */
data class QRCodeTag(val id: String,  val value: String)
