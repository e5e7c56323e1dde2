/*
 * Returns true when the stored registration id is empty, and false once any registration id is
 * saved.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

import com.cyvafen.pesa.Services

internal object MotorInsurancePurchaseBiometricAuthenticationRegistrationCheck :
    Function1<Services, Boolean> {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveRegistrationId().isEmpty()
    }
}
