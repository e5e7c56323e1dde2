/*
 * Returns the cached product's distance string, or null if the product or the distance is null.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

object SubmitPaymentDistance : Function1<Services, String?> {
    override fun invoke(services: Services): String? {
        return services.getCachedProduct?.distance
    }
}
