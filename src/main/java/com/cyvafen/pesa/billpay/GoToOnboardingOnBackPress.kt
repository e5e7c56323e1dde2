/*
 * Navigates the main activity to the destination named by the merchant onboarding string resource,
 * passing null and true as the other goTo arguments.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object GoToOnboardingOnBackPress: Function1<MainActivity, Unit> {
    override fun invoke(mainActivity: MainActivity) {
        mainActivity.navigator.goTo(
            mainActivity.getString(R.string.api_name_merchant_onboarding),
            null,
            true
        )
    }
}
