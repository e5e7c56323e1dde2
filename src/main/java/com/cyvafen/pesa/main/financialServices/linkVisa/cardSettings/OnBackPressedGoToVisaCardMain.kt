/*
 * Opens the visa card main route via goTo with null second argument and no third argument.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa.cardSettings

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object OnBackPressedGoToVisaCardMain : (MainActivity) -> Unit {
    override fun invoke(activity: MainActivity) {
        activity.navigator.goTo(activity.getString(R.string.api_name_visa_card_main), null)
    }
}
