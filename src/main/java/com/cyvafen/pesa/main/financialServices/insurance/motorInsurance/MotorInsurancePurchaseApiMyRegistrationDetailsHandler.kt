/*
 * Takes a message string and returns Unit without acting on it.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

internal object MotorInsurancePurchaseApiMyRegistrationDetailsHandler : Function1<String, Unit> {
    override fun invoke(message: String) {

    }
}
