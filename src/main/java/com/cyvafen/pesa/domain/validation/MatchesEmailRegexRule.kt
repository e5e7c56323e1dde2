package com.cyvafen.pesa.domain.validation

/**
 * Null fails; otherwise the whole value must look like name@domain.tld.
 */
class MatchesEmailRegexRule : ValidationRule<String>() {
    override fun isValid(value: String?): Boolean =
        value != null && Regex("""[A-Za-z0-9._%+\-]+@[A-Za-z0-9.\-]+\.[A-Za-z]{2,}""").matches(value.trim())
}
