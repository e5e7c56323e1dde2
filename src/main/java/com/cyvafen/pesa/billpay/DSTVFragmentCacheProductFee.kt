/*
 * Copies the fee from a bill payment fee response into cachedDSTVDetails.productFee, leaving the
 * customer number and name untouched.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.BillPaymentFeeResponse

internal class DSTVFragmentCacheProductFee(
        private val responseStatus: BillPaymentFeeResponse,
) : (Services) -> Unit {
    override fun invoke(services: Services): Unit = with(services) {
        cachedDSTVDetails.productFee = responseStatus.fee

    }
}
