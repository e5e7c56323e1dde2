/*
 * Parses an ID-length-value string into tags: a two-character ID, a two-digit length, then that
 * many characters. Values under IDs 26, 62 and 64 are parsed recursively as nested records. The
 * isTigo and previousLength fields are shared by every recursion level and kept between toQRCode
 * calls on the same instance. Once a value has matched
 * AppReleaseKillSwitch.lksTigoPesaMerchantCode and the last normally read record declared length
 * 25, later records end parsing quietly instead of raising MalformedQRCodeException.
 */
package com.cyvafen.pesa.domain.codes.qr

import unnamed.AppReleaseKillSwitch

class QRCodeParser {

    var isTigo = false
    var previousLength = 0

    /**
     * Malformed structure throws MalformedQRCodeException here, and missing merchant fields throw
     * IncompleteQRCodeException from the QRCode constructor.
     */
    fun toQRCode(qrCode: String): QRCode =  QRCode(raw = qrCode,tags = toTags(qrCode = qrCode))
    private fun toTags(
        qrCode: String,
        parentTagId: String = "",
    ): Set<QRCodeTag> {
        val qrCodeScanner = StringScanner(input = qrCode)

        val tags: MutableSet<QRCodeTag> = mutableSetOf()
        while (!qrCodeScanner.isFinished) {
            tags += parseTags(scanner = qrCodeScanner, qrCode = qrCode, parentTagId = parentTagId)
        }
        return tags
    }

    private fun parseTags(
        scanner: StringScanner,
        qrCode: String,
        parentTagId: String,
    ): Set<QRCodeTag> {
        // A single leftover character, such as a trailing "6", fails this check.
        val tagId = scanner.next(characters = TAG_ID_LENGTH).andAssertTagValid(qrCode = qrCode)
        var value = ""
        // After a Tigo merchant code, a malformed remainder ends parsing instead of failing
        if (previousLength == 25 && isTigo){
            try {
                // A failure here or in nested parsing is caught below. previousLength is not
                // updated in this branch, so every later record also takes it.
                val length = scanner.next(characters = TAG_LENGTH_LENGTH).andAssertLengthValid(qrCode = qrCode)
                value = scanner.next(characters = length).andAssertValueValid(expectedLength = length, qrCode = qrCode)
                return when (tagId) {
                    "26", "62", "64" -> toTags(qrCode = value, parentTagId = tagId)
                    else -> setOf(QRCodeTag(id = tagId.prefixedWith(parent = parentTagId), value = value))
                }
            }catch (e: MalformedQRCodeException){
                // Stops the loop in toTags and keeps a tag whose value is empty if the length
                // token failed.
                scanner.isFinished = true
                return setOf(QRCodeTag(id = tagId.prefixedWith(parent = parentTagId), value = value))
            }
        }else{
            val length = scanner.next(characters = TAG_LENGTH_LENGTH).andAssertLengthValid(qrCode = qrCode)
            previousLength = length
            value = scanner.next(characters = length).andAssertValueValid(expectedLength = length, qrCode = qrCode)
            // The flag stays set once raised.
            if (value == AppReleaseKillSwitch.lksTigoPesaMerchantCode) isTigo = true
        }
        return when (tagId) {
            "26", "62", "64" -> toTags(qrCode = value, parentTagId = tagId)
            else -> setOf(QRCodeTag(id = tagId.prefixedWith(parent = parentTagId), value = value))
        }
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
            message = "Expected tag value of length '$expectedLength' was retrieved as '$this', " +
                    "which is shorter than that length. Possibly the code is truncated.",
            invalidQrCode = qrCode,
        )

    /**
     * Only the immediate parent is prefixed, so "02" under "26" becomes "26-02".
     */
    private fun String.prefixedWith(parent: String): String =
        if (parent.isEmpty()) this else "$parent-$this"

    companion object {
        private const val TAG_ID_LENGTH = 2
        private const val TAG_LENGTH_LENGTH = 2
    }
}
