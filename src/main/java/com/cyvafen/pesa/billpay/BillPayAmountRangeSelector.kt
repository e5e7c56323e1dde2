/*
 * Returns the bill-pay amount range from the cached parameters on Services, passing a missing
 * range through as null.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ValidAmountRange

private object BillPayAmountRangeSelector : (Services) -> ValidAmountRange? {

    override fun invoke(service: Services) = service.getCachedParameters.billPayAmountRange
}
