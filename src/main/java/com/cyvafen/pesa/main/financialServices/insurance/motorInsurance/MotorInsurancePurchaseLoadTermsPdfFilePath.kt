/*
 * Returns the EN terms path from the cached parameters when the language is en_TZ, and the SW path
 * otherwise.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

import com.cyvafen.pesa.Services

internal object MotorInsurancePurchaseLoadTermsPdfFilePath : Function1<Services, String?> {
    override fun invoke(services: Services) =
    if (services.preferences.retrieveLanguage().toString() ==
            "en_TZ")
        /**
         * The !! assertions throw when motorInsurance or termConditions is null.
         */
        services.getCachedParameters.motorInsurance!!.termConditions!!.EN
    else services.getCachedParameters.motorInsurance!!.termConditions!!.SW
}
