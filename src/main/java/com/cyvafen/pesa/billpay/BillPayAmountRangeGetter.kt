/*
 * Reads the bill-pay amount range from the cached parameters of a Services receiver, and may
 * return null.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ValidAmountRange

private val BillPayAmountRangeGetter: Services.() -> ValidAmountRange? = {
    getCachedParameters.billPayAmountRange
}
