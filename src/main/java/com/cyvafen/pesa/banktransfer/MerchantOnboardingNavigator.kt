/*
 * Navigates a MainActivity to the destination named by the merchant-onboarding string resource,
 * passing null and false as the other arguments.
 */
package com.cyvafen.pesa.banktransfer

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object MerchantOnboardingNavigator : (MainActivity) -> Unit {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.goTo(
            mainActivity.getString(R.string.api_name_merchant_onboarding),
            null,
            false
        )
    }
}
