/*
 * Navigates the main activity to merchant onboarding by its API name string, passing null and
 * false as the extra goTo arguments.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object GoToStepOnboardingLambda : (MainActivity) -> Unit
{
    override fun invoke(activity: MainActivity)
    {
        activity.navigator.goTo(activity.getString(R.string.api_name_merchant_onboarding), null, false)
    }
}
