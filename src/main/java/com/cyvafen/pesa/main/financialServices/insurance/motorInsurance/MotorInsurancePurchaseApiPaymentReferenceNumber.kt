/*
 * Returns the cached payment quote's reference, or an empty string when no quote is cached.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

import com.cyvafen.pesa.Services

internal object MotorInsurancePurchaseApiPaymentReferenceNumber : (Services) -> String {
    override fun invoke(services: Services) = services.getCachedMotorInsurancePaymentQuote?.paymentReference
        ?: ""
}
