/*
 * Parses a variant layout where each record is a two-character ID, a two-character token, a
 * two-digit length and then the value. For example, "59" "00" "04" "ABCD" gives tag 59 = "ABCD".
 * Only IDs 62 and 64 are parsed recursively, using the same layout. When the token is "25", a
 * value shorter than its length is accepted instead of raising MalformedQRCodeException.
 */
package com.cyvafen.pesa.domain.codes.qr

class QRCodeParserMerchant {
    /**
     * Holds the result for the most recently read record only; each record overwrites it, nested
     * ones included.
     */
    var valueLengthTemp = false
    fun toQRCode(qrCode: String) = QRCode(raw = qrCode, tags = toTags(qrCode = qrCode))
    private fun toTags(qrCode: String, parentTagId: String = ""): Set<QRCodeTag> {
        val qrCodeScanner = StringScanner(input = qrCode)
        val tags: MutableSet<QRCodeTag> = mutableSetOf()
        while (!qrCodeScanner.isFinished) {
            tags += parseTags(scanner = qrCodeScanner, qrCode = qrCode, parentTagId = parentTagId)
        }
        return tags
    }
    private fun parseTags(scanner: StringScanner, qrCode: String, parentTagId: String): Set<QRCodeTag> {
        val tagId = scanner.next(characters = TAG_ID_LENGTH).andAssertTagValid(qrCode = qrCode)
        // Not checked as a number; it is only compared with "25".
        val preTag = scanner.next(characters = TAG_LENGTH_LENGTH)
        valueLengthTemp = preTag == "25"
        val length = scanner.next(characters = TAG_LENGTH_LENGTH).andAssertLengthValid(qrCode = qrCode)
        val value = if (valueLengthTemp) {
            // scanner.next stops at the end of input, so the value may be shorter than length.
            scanner.next(characters = length)
        } else {
            scanner.next(characters = length).andAssertValueValid(expectedLength = length, qrCode = qrCode)
        }
        return if (tagId == "62" || tagId == "64") toTags(qrCode = value, parentTagId = tagId)
        else setOf(QRCodeTag(id = tagId.prefixedWith(parent = parentTagId), value = value))
    }
    private fun String.andAssertTagValid(qrCode: String): String =
        this.takeIf { it.length == TAG_ID_LENGTH }
            ?: throw MalformedQRCodeException(
                message = "Incomplete tag encountered.",
                invalidQrCode = qrCode,
            )
    private fun String.andAssertLengthValid(qrCode: String): Int =
        this.toIntOrNull() ?: throw MalformedQRCodeException(
            message = "Length token '$this' could not be parsed to an integer value.",
            invalidQrCode = qrCode,
        )
    private fun String.andAssertValueValid(expectedLength: Int, qrCode: String): String =
        this.takeIf { it.length == expectedLength } ?: throw MalformedQRCodeException(
            message = "Expected tag value of length '$expectedLength' was retrieved as '$this', which is shorter than that length. Possibly the code is truncated.",
            invalidQrCode = qrCode,
        )
    private fun String.prefixedWith(parent: String): String =
        if (parent.isEmpty()) this else "$parent-$this"
    /**
     * A member function, so running it needs an instance. It parses a sample with a fresh parser
     * and prints the QRCode's data class string, or throws if parsing or validation fails.
     */
    fun main(){
        val code = "test -- ${QRCodeParserMerchant().toQRCode("00020101021226390014tz.go.bot.tips0105025010208596854735204413153038345802TZ5918SAMPLE MERCHANT CO6012MOROGORO CBD610567104622103081895968407051100263047C1D")}"
        println(code)
    }
    companion object {
        private const val TAG_ID_LENGTH = 2
        private const val TAG_LENGTH_LENGTH = 2
    }
}
