package com.cyvafen.pesa.main.financialServices.linkVisa

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.main.Navigator
import com.cyvafen.pesa.main.MainActivity

/**
 * Navigates to the visa card main screen after a link visa validation response
 */
internal object LinkVisaCardFragmentHandleLinkVisaValidateResponse2 :
    ((MainActivity) -> Unit) {
    override fun invoke(activity: MainActivity) {
        // The cast throws if the navigator is missing or not a Navigator instance.
        val navigator = activity.navigator as Navigator
        navigator.goTo(activity.getString(R.string.api_name_visa_card_main), null)
    }
}
