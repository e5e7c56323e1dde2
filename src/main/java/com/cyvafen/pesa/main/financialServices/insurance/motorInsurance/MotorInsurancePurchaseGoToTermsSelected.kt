/*
 * Records in the shared Services state that the motor insurance purchase terms were selected.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

import com.cyvafen.pesa.Services

internal object MotorInsurancePurchaseGoToTermsSelected : Function1<Services, Unit> {
    override fun invoke(services: Services) {

        services.cachedMotorInsurancePurchaseTermsSelected = true
    }
}
