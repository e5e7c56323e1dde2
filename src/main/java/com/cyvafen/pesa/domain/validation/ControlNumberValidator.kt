package com.cyvafen.pesa.domain.validation

/**
 * Any non-empty control number passes.
 */
class ControlNumberValidator : Validator<String>(
    NonEmptyStringRule()
)
