/*
 * Checks a non-domestic phone number: it must be non-empty, digits only, and match the country
 * code, allowed numbers and MSISDN lengths.
 */
package com.cyvafen.pesa.domain.validation

import unnamed.sanitizePhoneNumber

class PhoneNumberValidatorOtherCountries(
    countryCode: String,
    allowedNumbers: List<Int>,
    allowedMsisdnLength: List<Int>
) :
    Validator<String>(
        NonEmptyStringRule(),
        PhoneNumberOnlyDigitsMatchesRule(),
        InternationalPhoneNumberMatchesRule(countryCode, allowedNumbers, allowedMsisdnLength)
    ) {

    /**
     * Sanitizing runs before any rule, so the rules see the cleaned text; null stays null.
     */
    override fun validate(value: String?): ValidationResult = super
        .validate(value?.sanitizePhoneNumber())
}
