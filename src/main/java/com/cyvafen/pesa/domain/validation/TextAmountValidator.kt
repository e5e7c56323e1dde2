/*
 * The plain validator only checks that the text is numeric. withRange builds a separate validator
 * for non-empty text within the bounds, and a null range gives null bounds.
 */
package com.cyvafen.pesa.domain.validation

import com.cyvafen.pesa.domain.api.responses.ValidAmountRange

class TextAmountValidator : Validator<String>(TextAmountIsNumericRule()) {

    fun withRange(range: ValidAmountRange?) = object : Validator<String>(
        NonEmptyStringRule(),
        TextAmountIsAtLeastRule(range?.minimum),
        TextAmountIsAtMostRule(range?.maximum)
    ) {}
}
