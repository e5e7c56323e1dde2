/*
 * Reads the session token stored in the shared preferences each time it is invoked.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

import com.cyvafen.pesa.Services

internal object MotorInsurancePurchaseApiMyRegistrationDetailsSessionToken : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveToken()
}
