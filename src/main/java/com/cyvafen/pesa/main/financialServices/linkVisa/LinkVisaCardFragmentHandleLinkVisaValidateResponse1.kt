package com.cyvafen.pesa.main.financialServices.linkVisa

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.main.Navigator
import com.cyvafen.pesa.main.MainActivity

/**
 * Navigates to the visa card main screen after a link visa validation response
 */
internal object LinkVisaCardFragmentHandleLinkVisaValidateResponse1 :
    ((MainActivity) -> Unit) {
    override fun invoke(activity: MainActivity) {
        // Destination is the string resource api_name_visa_card_main; the cast throws on null
        // navigator.
        val navigator = activity.navigator as Navigator
        navigator.goTo(activity.getString(R.string.api_name_visa_card_main), null)
    }
}
