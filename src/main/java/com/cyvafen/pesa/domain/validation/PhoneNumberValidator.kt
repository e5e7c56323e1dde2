/*
 * Validates phone numbers by sanitizing the input, then requiring it to be non-empty and to match
 * the national or international pattern.
 */
package com.cyvafen.pesa.domain.validation

import com.cyvafen.pesa.domain.api.responses.Parameters
import unnamed.sanitizePhoneNumber

class PhoneNumberValidator(parameters: Parameters): Validator<String>(
        NonEmptyStringRule(),
        PhoneNumberMatchesRegexRule(Regex(parameters.nationalFormat.orEmpty()), Regex(parameters.internationalFormat.orEmpty()))) {

    /**
     * A null value is passed on as null, without sanitizing.
     */
    override fun validate(value: String?): ValidationResult {
        return super.validate(value?.sanitizePhoneNumber())
    }
}
