package com.cyvafen.pesa.main.financialServices.linkVisa.cardSettings

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object GoToVisaCardMain : (MainActivity) -> Unit {

    override fun invoke(from: MainActivity) {
        // Navigates by the visa card main route name, passing no extra arguments.
        from.navigator.goTo(from.getString(R.string.api_name_visa_card_main), null)
    }
}
