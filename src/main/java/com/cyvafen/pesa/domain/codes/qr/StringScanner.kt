package com.cyvafen.pesa.domain.codes.qr

/**
 * Iterates through a string, popping fixed-length chunks from the given input.
 */
class StringScanner(val input: String) {
    private var caretPosition = 0

    /**
     * Indicates that the scanner has reached the end of input.
     */
    var isFinished = false

    fun next(characters: Int): String {
        require(characters >= 0) { "Characters must not be a negative number (was: $characters)" }

        if (isFinished) return ""

        // Clamped to the input end: at caret 8 of 10, next(5) returns 2 characters instead of
        // throwing.
        val substringEndPosition = (caretPosition + characters).coerceAtMost(input.length)
        val next = input.substring(startIndex = caretPosition, endIndex = substringEndPosition)

        // Also set by the first read of an empty input.
        if (substringEndPosition == input.length)
            isFinished = true

        caretPosition = substringEndPosition

        return next
    }
}
