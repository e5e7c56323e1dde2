/*
 * Returns the MSISDN held in the Services preferences; each invocation calls retrieveMsisdn again.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

import com.cyvafen.pesa.Services

val MotorInsurancePurchaseFragmentUpdateConfirmationUIMsisdn: Services.() -> String? =
    {
        preferences.retrieveMsisdn()
    }
