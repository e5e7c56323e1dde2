package com.cyvafen.pesa.domain.validation

/**
 * Passes only when the terms were accepted.
 */
class TermsAndConditionsValidator : Validator<Boolean>(
    TermsAndConditionsAreAcceptedRule()
)
