/*
 * Accepts a non-empty number that fully matches the national, international or M2M pattern,
 * because Regex.matches needs the whole string to match.
 */
package com.cyvafen.pesa.domain.validation

class PhoneNumberM2MMatchesRegexRule(val nationalFormat: Regex, val internationalFormat: Regex, val m2mFormat: Regex) : ValidationRule<String>() {
    override fun isValid(value: String?): Boolean {
        return value != null && value.isNotEmpty() && (nationalFormat.matches(value) || internationalFormat.matches(value) || m2mFormat.matches(value))
    }
}
