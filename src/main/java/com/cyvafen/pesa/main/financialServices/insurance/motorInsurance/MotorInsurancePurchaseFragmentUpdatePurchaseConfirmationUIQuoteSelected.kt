/*
 * True whenever any motor insurance payment quote is cached on Services, whichever quote it is.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

import com.cyvafen.pesa.Services

val MotorInsurancePurchaseFragmentUpdatePurchaseConfirmationUIQuoteSelected: Services.() -> Boolean =
    {
        getCachedMotorInsurancePaymentQuote != null
    }
