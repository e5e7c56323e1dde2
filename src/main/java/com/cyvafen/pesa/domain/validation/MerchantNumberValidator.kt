/*
 * Accepts any merchant number that is non-null and non-empty.
 */
package com.cyvafen.pesa.domain.validation

class MerchantNumberValidator : Validator<String>(
    NonEmptyStringRule()
)
