/*
 * Returns the cached product's marathon value, or null when the product or the value is null.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

object SetCalculatedAmountAndFeeMarathon : Function1<Services, String?> {
    override fun invoke(services: Services): String? {
        return services.getCachedProduct?.marathon
    }
}
