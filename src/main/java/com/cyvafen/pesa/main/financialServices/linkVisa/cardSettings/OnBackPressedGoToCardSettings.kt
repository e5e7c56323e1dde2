package com.cyvafen.pesa.main.financialServices.linkVisa.cardSettings

import com.cyvafen.pesa.R
import com.cyvafen.pesa.main.MainActivity

internal object OnBackPressedGoToCardSettings : (MainActivity) -> Unit {

    override fun invoke(from: MainActivity) {
        // Uses the two-argument goTo, unlike EnquiryFailureGoToCardSettings, which also passes
        // true.
        from.navigator.goTo(from.getString(R.string.api_name_visa_card_card_settings), null)
    }
}
