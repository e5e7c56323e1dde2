/*
 * Returns the vehicle number cached on Services for the motor insurance purchase.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

import com.cyvafen.pesa.Services

internal object MotorInsurancePurchaseOnViewCreatedVehicleNumber : Function1<Services, String> {
    override fun invoke(services: Services) = services.getCachedMotorInsuranceVehicleNumber
}
