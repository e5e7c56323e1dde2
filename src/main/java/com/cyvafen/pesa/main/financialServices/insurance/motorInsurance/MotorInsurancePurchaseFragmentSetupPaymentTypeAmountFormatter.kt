/*
 * Returns the cached Parameters from a Services receiver, or null when the cache holds none.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

val MotorInsurancePurchaseFragmentSetupPaymentTypeAmountFormatter: Services.() -> Parameters? =
    {
        getCachedParameters
    }
