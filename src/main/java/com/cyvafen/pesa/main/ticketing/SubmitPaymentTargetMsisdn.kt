/*
 * Returns the cached product's targetMsisdn, or null when the product or that field is null.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

object SubmitPaymentTargetMsisdn : Function1<Services, String?> {
    override fun invoke(services: Services): String? {
        return services.getCachedProduct?.targetMsisdn
    }
}
