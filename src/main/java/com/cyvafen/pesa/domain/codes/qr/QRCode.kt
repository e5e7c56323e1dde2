/*
 * Exposes a parsed set of QR code tags as a Code by looking up fixed tag IDs. A nested tag's ID is
 * its parent ID and child ID joined by a hyphen. Construction throws IncompleteQRCodeException
 * when the merchant name or merchant ID resolves blank.
 */
package com.cyvafen.pesa.domain.codes.qr

import com.cyvafen.pesa.domain.api.responses.Company
import com.cyvafen.pesa.domain.codes.Code
import com.cyvafen.pesa.domain.codes.CodeType

data class QRCode(
    val raw: String,
    val tags: Set<QRCodeTag>,
    val company : Company? = null,

    override val status: String = "",
    override val message: String = "",
    override val paymentType: String = "",

) : Code {

    override val type: CodeType
        get() = CodeType.QR

    override val merchantName: String
        get() = valueOfTag(MERCHANT_NAME) ?: ""

    /**
     * Tries "62-03" before "26-02". A code with only "26-02" = "123" yields "123", and an empty
     * string results when neither is present.
     */
    override val merchantId: String
        get() = MERCHANT_ID.firstNotNullOfOrNull { valueOfTag(it) } ?: valueOfTag(MERCHANT_ID[0])?: ""

    override val bankId: String
        get() = BANK_ID.firstNotNullOfOrNull { valueOfTag(it) } ?: valueOfTag(BANK_ID[0])?: ""

    override val location: String
        get() = valueOfTag(LOCATION) ?: ""

    /**
     * Null when tag 54 is absent or not numeric; "1500.00" gives 1500.0.
     */
    val amount: Double?
        get() = valueOfTag(AMOUNT)?.toDoubleOrNull()

    init {
        // The name is checked first, so a code lacking both parts reports only the merchant name.
        isMissingIf("merchant name") { merchantName.isBlank() }
        isMissingIf("merchant ID") { merchantId.isBlank() }
    }

    private fun isMissingIf(part: String, condition: () -> Boolean) {
        if (condition()) throw IncompleteQRCodeException("$part is missing or invalid in the scanned QR code.", raw)
    }

    /**
     * The first tag with a matching ID wins. The set holds id-value pairs, so one ID can appear
     * with different values.
     */
    private fun valueOfTag(id: String) = tags.find { tag -> tag.id == id }?.value

    companion object {
        val BANK_ID = arrayOf("26-01")

        val MERCHANT_ID = arrayOf("62-03","26-02")

        val AMOUNT = "54"
        val MERCHANT_NAME = "59"
        val LOCATION = "60"
    }
}
