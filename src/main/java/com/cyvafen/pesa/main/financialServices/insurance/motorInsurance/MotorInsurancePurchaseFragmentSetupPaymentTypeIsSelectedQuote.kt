/*
 * Tells whether a given payment quote is the one currently cached on the Services receiver.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.MotorInsurancePaymentQuote

/**
 * The check uses the quote's equals, so a distinct but equal quote object also counts as selected.
 */
fun MotorInsurancePurchaseFragmentSetupPaymentTypeIsSelectedQuote(paymentQuote: MotorInsurancePaymentQuote): Services.() -> Boolean =
    {
        getCachedMotorInsurancePaymentQuote != null && paymentQuote == getCachedMotorInsurancePaymentQuote
    }
