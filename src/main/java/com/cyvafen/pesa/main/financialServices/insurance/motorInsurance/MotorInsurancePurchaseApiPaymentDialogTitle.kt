/*
 * Supplies the payment dialog title as the full name held in the shared preferences.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

import com.cyvafen.pesa.Services

internal object MotorInsurancePurchaseApiPaymentDialogTitle : Function1<Services, String> {
    override fun invoke(services: Services) = services.preferences.retrieveFullName()
}
