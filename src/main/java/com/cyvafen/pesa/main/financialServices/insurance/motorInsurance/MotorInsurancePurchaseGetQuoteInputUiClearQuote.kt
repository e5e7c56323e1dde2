/*
 * Drops the cached payment quote, after which the reference number lookup returns an empty string.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

import com.cyvafen.pesa.Services

internal object MotorInsurancePurchaseGetQuoteInputUiClearQuote : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.cachedMotorInsurancePaymentQuote = null
    }
}
