/*
 * Takes no input and returns Unit; the body performs no work.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

internal object MotorInsurancePurchaseBiometricFailure : Function0<Unit> {
    override fun invoke() {

    }
}
