/*
 * Builds amount validators that always start with a non-null, non-zero check, then join range and
 * multiples validators onto it with Validator's plus operator.
 */
package com.cyvafen.pesa.domain.validation

import com.cyvafen.pesa.domain.api.responses.ValidAmountRange

/** Amount input field validation rules */
class AmountValidator : Validator<Double>(NonNullOrZeroDoubleRule()) {

    fun withRange(range: ValidAmountRange?): Validator<Double> {
        return when (range) {
            null -> this
            else -> this + RangeValidator(range)
        }
    }
    /**
     * A multiple of null or 0 is ignored, so multiple 0 with a range gives only the range check,
     * and both null returns this unchanged.
     */
    fun withRangeAndMultiples(multiple: Int?, range: ValidAmountRange?): Validator<Double> {
        return when {
            range!=null && multiple !=null && multiple != 0 -> this + RangeValidator(range) + MultiplesValidator(multiple)
            multiple!=null && multiple !=0 -> this + MultiplesValidator(multiple)
            range!=null -> this + RangeValidator(range)
            else -> this
        }
    }
}
