/*
 * Returns the MSISDN stored in the shared preferences, read afresh on each call.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

import com.cyvafen.pesa.Services

internal object MotorInsurancePurchaseGoToMsisdn : Function1<Services, String> {
    override fun invoke(services: Services): String = services.preferences.retrieveMsisdn()
}
