package com.cyvafen.pesa.domain.validation

class PhoneNumberMatchesRegexRule(val nationalFormat: Regex, val internationalFormat: Regex) : ValidationRule<String>() {
    override fun isValid(value: String?): Boolean {
        // Whole-string match against either format; null or empty fails.
        return value != null && value.isNotEmpty() && (nationalFormat.matches(value) || internationalFormat.matches(value))
    }
}
