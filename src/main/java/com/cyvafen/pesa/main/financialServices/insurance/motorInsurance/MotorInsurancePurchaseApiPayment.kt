/*
 * Sets the shared Services flag cachedIsReceiptRequired to true for later steps to read.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

import com.cyvafen.pesa.Services

internal object MotorInsurancePurchaseApiPayment : Function1<Services, Unit> {
    override fun invoke(services: Services) {

        services.cachedIsReceiptRequired = true
    }
}
