/*
 * Sanitizes phone input before running the non-empty check and the three-pattern check.
 */
package com.cyvafen.pesa.domain.validation

import com.cyvafen.pesa.domain.api.responses.Parameters
import unnamed.sanitizePhoneNumber

/**
 * A missing national or international format becomes an empty pattern, which matches only an empty
 * string, so that pattern never accepts real input.
 */
class PhoneNumberM2MValidator(parameters: Parameters, regex: String): Validator<String>(
    NonEmptyStringRule(),
    PhoneNumberM2MMatchesRegexRule(nationalFormat = Regex(parameters.nationalFormat.orEmpty()), internationalFormat = Regex(parameters.internationalFormat.orEmpty()), m2mFormat = Regex(regex))) {

    override fun validate(value: String?): ValidationResult {
        return super.validate(value?.sanitizePhoneNumber())
    }
}
