package com.cyvafen.pesa.domain.validation

/**
 * A PIN is exactly pinLength characters long and is not the default PIN.
 */
class PinValidator(pinLength: Int) : Validator<String>(
    NonEmptyStringRule(),
    FieldLengthMinRule(pinLength),
    FieldLengthMaxRule(pinLength),
    PinDifferentFromDefaultRule()
)
