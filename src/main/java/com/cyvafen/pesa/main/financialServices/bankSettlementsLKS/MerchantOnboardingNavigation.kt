/*
 * Sends the given MainActivity's navigator to the destination named by the merchant onboarding
 * string resource, passing null and false as goTo's remaining arguments.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object MerchantOnboardingNavigation : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(
            activity.getString(
                R.string.api_name_merchant_onboarding
            ),
            null,
            false
        )
    }
}
