package com.cyvafen.pesa.domain.validation

/**
 * Any non-empty code passes; the backend checks the code itself.
 */
class AuthenticationCodeValidator : Validator<String>(
    NonEmptyStringRule()
)
