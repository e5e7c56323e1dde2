/*
 * Returns the Int? fee held by Services.getCachedFee, passing null straight through.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

object SetCalculatedAmountAndFeeFee : Function1<Services, Int?> {
    override fun invoke(services: Services): Int? {
        return services.getCachedFee
    }
}
