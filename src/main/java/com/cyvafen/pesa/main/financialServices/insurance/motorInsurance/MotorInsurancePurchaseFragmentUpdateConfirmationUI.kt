/*
 * Returns the cached motor insurance user name, or null when none is cached.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

import com.cyvafen.pesa.Services

val MotorInsurancePurchaseFragmentUpdateConfirmationUI: Services.() -> String? =
    {
        getCachedMotorInsuranceUserName
    }
