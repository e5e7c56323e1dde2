/*
 * Validates agent numbers as non-empty strings whose length lies between the two given bounds,
 * inclusive.
 */
package com.cyvafen.pesa.domain.validation

class AgentNumberValidator(minimunExpectedLength: Int, expectedLength: Int) : Validator<String>(
    NonEmptyStringRule(),
    FieldLengthMinRule(minimunExpectedLength),
    FieldLengthMaxRule(expectedLength)
)
