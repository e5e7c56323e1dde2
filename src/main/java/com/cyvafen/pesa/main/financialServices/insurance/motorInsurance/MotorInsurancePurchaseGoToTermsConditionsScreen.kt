/*
 * Navigates the activity's navigator to the motor vehicle terms and conditions screen, whose route
 * name comes from a string resource.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object MotorInsurancePurchaseGoToTermsConditionsScreen : Function1<MainActivity, Unit> {
    override fun invoke(activity: MainActivity) {

        activity.navigator.goTo(activity.getString(R.string.api_name_motor_vehicle_terms_conditions), null, false)
    }
}
