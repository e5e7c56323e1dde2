/*
 * Returns the bill pay amount range from the cached parameters of Services; the result is
 * nullable, so callers must handle a missing range.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ValidAmountRange

object ValidAmountRangeFromServices: Function1<Services, ValidAmountRange?> {
    override fun invoke(services: Services): ValidAmountRange? {
        val billPayAmountRange = services.getCachedParameters.billPayAmountRange
        return billPayAmountRange
    }
}
