/*
 * Returns the user's full name, read from the shared preferences on each call.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

import com.cyvafen.pesa.Services

internal object MotorInsurancePurchaseGoToFullName : Function1<Services, String> {
    override fun invoke(services: Services): String = services.preferences.retrieveFullName()
}
