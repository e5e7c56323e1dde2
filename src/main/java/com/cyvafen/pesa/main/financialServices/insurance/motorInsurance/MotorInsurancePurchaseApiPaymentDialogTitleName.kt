/*
 * Returns the full name from the shared preferences, read fresh on every call.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

import com.cyvafen.pesa.Services

internal object MotorInsurancePurchaseApiPaymentDialogTitleName : Function1<Services, String> {
    override fun invoke(services: Services) = services.preferences.retrieveFullName()
}
