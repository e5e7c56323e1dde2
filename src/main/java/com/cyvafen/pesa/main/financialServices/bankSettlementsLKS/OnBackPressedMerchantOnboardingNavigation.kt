/*
 * Navigates to the api_name_merchant_onboarding destination through navigator.goTo with null and
 * false, which is the same call GoToStepMerchantOnboardingNavigation makes.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object OnBackPressedMerchantOnboardingNavigation : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) = activity.navigator.goTo(
        activity.getString(R.string.api_name_merchant_onboarding),
        null,
        false
    )
}
