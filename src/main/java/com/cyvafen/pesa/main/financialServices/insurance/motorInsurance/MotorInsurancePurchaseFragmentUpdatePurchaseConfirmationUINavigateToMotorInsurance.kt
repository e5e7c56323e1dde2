/*
 * Sends MainActivity's navigator to the destination named by the motor insurance API name string.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.main.Navigator
import com.cyvafen.pesa.main.MainActivity

/**
 * The destination key is the localized api_name_motor_insurance string, and goTo receives null as
 * its second argument.
 */
val MotorInsurancePurchaseFragmentUpdatePurchaseConfirmationUINavigateToMotorInsurance: MainActivity.() -> Unit =
    {
        (navigator as Navigator).goTo(
            getString(R.string.api_name_motor_insurance),
            null
        )
    }
