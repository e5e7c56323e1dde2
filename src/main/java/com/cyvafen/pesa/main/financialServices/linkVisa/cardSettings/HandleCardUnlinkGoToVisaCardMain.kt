package com.cyvafen.pesa.main.financialServices.linkVisa.cardSettings

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object HandleCardUnlinkGoToVisaCardMain : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {
        // Opens the visa card main route, with no arguments.
        activity.navigator.goTo(activity.getString(R.string.api_name_visa_card_main), null)
    }
}
