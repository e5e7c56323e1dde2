package com.cyvafen.pesa.domain.validation

/**
 * Any non-empty account number passes.
 */
class AccountNumberValidator : Validator<String>(
    NonEmptyStringRule()
)
