package com.cyvafen.pesa.main.financialServices.linkVisa

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.main.Navigator
import com.cyvafen.pesa.main.MainActivity

/**
 * Navigates to the visa card main screen after an OTP verification failure
 */
internal object LinkVisaCardFragmentHandleOTPVerificationFailure2 :
    ((MainActivity) -> Unit) {
    override fun invoke(activity: MainActivity) {
        // The cast throws for a null or non-Navigator navigator; the second goTo argument is null.
        val navigator = activity.navigator as Navigator
        navigator.goTo(activity.getString(R.string.api_name_visa_card_main), null)
    }
}
