package com.cyvafen.pesa.domain.validation

/**
 * An empty value fails the address format too.
 */
class EmailValidator : Validator<String>(
    MatchesEmailRegexRule()
)
