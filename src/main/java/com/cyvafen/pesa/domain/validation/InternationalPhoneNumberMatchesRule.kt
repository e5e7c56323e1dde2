/*
 * Checks a phone number's length against allowed lengths, then checks the digits after a
 * three-character country code against a list of allowed prefixes.
 */
package com.cyvafen.pesa.domain.validation

import unnamed.appendCountryCode
import unnamed.sanitizePhoneNumber

class InternationalPhoneNumberMatchesRule(val countryCode: String, val allowedNumbers: List<Int>, val allowedMsisdnLength: List<Int>) : ValidationRule<String>() {
    override fun isValid(value: String?): Boolean {
        // An empty string passes, so a separate rule must reject it if it is required.
        if (value == "") return true
        if (value == null || !allowedMsisdnLength.contains(value.length)) return false
        // At the longest allowed length the number must already start with countryCode, compared
        // ignoring case, after sanitizing.
        if (allowedMsisdnLength.maxOrNull() != null && allowedMsisdnLength.maxOrNull() == value.length) {
            return value.sanitizePhoneNumber().substring(0,3).equals(countryCode, true) && validateAllowedNumber(receiverNumber = value)
        } else {
            return validateAllowedNumber(receiverNumber = value)
        }
    }

    private fun validateAllowedNumber(receiverNumber: String): Boolean {
        val endValue = receiverNumber.appendCountryCode(countryCode)
        for (i in allowedNumbers.indices) {
            // Each allowed number's digit count sets how many characters after the country code
            // are read; e.g. 75 gives endIndex 5, reading characters 3 and 4.
            val endIndex = allowedNumbers[i].toString().length + 3
            val subString = endValue.substring(3, endIndex)
            // The digits read must match any allowed number, not only the one whose length was
            // used.
            val isValid = allowedNumbers.contains(subString.toInt())
            if (isValid) {
                return true
            }
        }
        return false
    }
}
