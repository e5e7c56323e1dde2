/*
 * Checks a numeric amount against both the minimum and the maximum of one ValidAmountRange.
 */
package com.cyvafen.pesa.domain.validation

import com.cyvafen.pesa.domain.api.responses.ValidAmountRange

internal class RangeValidator(range: ValidAmountRange) :
    Validator<Double>(
        AmountIsAtLeastRule(range.minimum),
        AmountIsAtMostRule(range.maximum)
    )
