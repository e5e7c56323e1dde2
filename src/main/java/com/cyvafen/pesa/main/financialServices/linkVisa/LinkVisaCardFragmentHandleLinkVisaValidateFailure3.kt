package com.cyvafen.pesa.main.financialServices.linkVisa

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.main.Navigator
import com.cyvafen.pesa.main.MainActivity

/**
 * Navigates to the visa card main screen after a link visa validation failure
 */
internal object LinkVisaCardFragmentHandleLinkVisaValidateFailure3 :
    ((MainActivity) -> Unit) {
    override fun invoke(activity: MainActivity) {
        // The cast fails with an exception when the navigator is null or another type.
        val navigator = activity.navigator as Navigator
        navigator.goTo(activity.getString(R.string.api_name_visa_card_main), null)
    }
}
