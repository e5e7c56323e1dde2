/*
 * Opens the visa card main route with goTo's two-argument form, unlike the enquiry-failure variant
 * that also passes true.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa.cardSettings

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object GoToVisaCardMain : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_visa_card_main), null)
    }
}
