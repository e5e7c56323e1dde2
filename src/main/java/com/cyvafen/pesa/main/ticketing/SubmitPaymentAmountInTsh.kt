/*
 * Returns the cached product's amountInTsh string, or null when either the product or the field is
 * null.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

object SubmitPaymentAmountInTsh : Function1<Services, String?> {
    override fun invoke(services: Services): String? {
        return services.getCachedProduct?.amountInTsh
    }
}
