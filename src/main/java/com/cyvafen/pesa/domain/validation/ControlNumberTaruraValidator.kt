/*
 * Accepts control numbers that are non-empty and at least five characters long.
 */
package com.cyvafen.pesa.domain.validation

class ControlNumberTaruraValidator: Validator<String>(
    NonEmptyStringRule(),
    FieldLengthMinRule(5)
)
