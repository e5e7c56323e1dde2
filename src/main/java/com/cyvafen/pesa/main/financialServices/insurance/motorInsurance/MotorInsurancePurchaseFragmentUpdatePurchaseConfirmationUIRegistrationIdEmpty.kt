/*
 * True when the stored registration ID is an empty string; any non-empty ID yields false.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

import com.cyvafen.pesa.Services

val MotorInsurancePurchaseFragmentUpdatePurchaseConfirmationUIRegistrationIdEmpty: Services.() -> Boolean =
    {
        preferences.retrieveRegistrationId().length == 0
    }
