/*
 * Builds a new AmountValidator on each call, bounded by the send-money range, and throws when that
 * cached range is null.
 */
package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.validation.AmountValidator
import com.cyvafen.pesa.domain.validation.Validator

object PayWithCodeFragmentShowPayTipDialogAmountValidator : (Services) -> Validator<Double> by {
    AmountValidator()
        .withRange(it.getCachedParameters.sendMoneyAmountRange!!)
}
