/*
 * Returns the cached motor insurance payment quote from Services, or null when no quote has been
 * cached.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.MotorInsurancePaymentQuote

val MotorInsurancePurchaseFragmentUpdateConfirmationUIGetQuotePurchase: Services.() -> MotorInsurancePaymentQuote? =
    {
        getCachedMotorInsurancePaymentQuote
    }
