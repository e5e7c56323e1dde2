/*
 * Returns true only when the stored language's string form equals en_TZ exactly; any other value
 * gives false.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

import com.cyvafen.pesa.Services

internal object MotorInsurancePurchaseGetQuoteInputUiLanguage : Function1<Services, Boolean> {
    override fun invoke(services: Services) = services.preferences.retrieveLanguage().toString() ==
            "en_TZ"
}
