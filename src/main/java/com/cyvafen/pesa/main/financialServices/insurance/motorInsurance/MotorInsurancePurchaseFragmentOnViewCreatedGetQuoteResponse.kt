/*
 * Reads the cached motor insurance quote response from a Services receiver.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMotorInsuranceGetQuote

/**
 * The result is null whenever no quote response is cached.
 */
val MotorInsurancePurchaseFragmentOnViewCreatedGetQuoteResponse: Services.() -> ResponseMotorInsuranceGetQuote? =
    {
        getCachedMotorInsuranceDataQuote
    }
