/*
 * Navigates to the route named by the visa card main string resource, passing null second and true
 * as goTo's third argument.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa.cardSettings

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object EnquiryFailureGoToVisaCardMain : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_visa_card_main), null, true)
    }
}
