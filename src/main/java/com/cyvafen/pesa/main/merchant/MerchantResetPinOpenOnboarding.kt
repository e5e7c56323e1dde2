package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

object MerchantResetPinOpenOnboarding : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        // This is the same onboarding navigation as MerchantPinResetOpenOnboarding, again with no back-stack
        // entry.
        activity.navigator.goTo(activity.getString(R.string.api_name_merchant_onboarding), null, clearStack = false)
    }

}
