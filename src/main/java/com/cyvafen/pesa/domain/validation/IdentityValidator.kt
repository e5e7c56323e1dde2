package com.cyvafen.pesa.domain.validation

/**
 * Checks that a value and its repetition are the same, as for a new PIN typed twice.
 */
class IdentityValidator : Validator<Pair<String, String>>(
    FieldsEqualRule()
)
