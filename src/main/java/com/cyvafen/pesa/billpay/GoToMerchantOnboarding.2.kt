package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

private object GoToMerchantOnboarding : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {

        // Navigates to merchant onboarding by its API-name string resource, passing no arguments.
        activity.navigator.goTo(
            activity.getString(R.string.api_name_merchant_onboarding),
            null,
            true
        )
    }
}
