package com.cyvafen.pesa.domain.validation

class PhoneNumberOnlyDigitsMatchesRule : ValidationRule<String>() {
    /**
     * Optional leading plus followed by digits, so "+" alone matches.
     */
    val regex = Regex("^\\+?\\d*$")
    override fun isValid(value: String?): Boolean {
        return value != null && value.isNotEmpty() && regex.matches(value)
    }
}
