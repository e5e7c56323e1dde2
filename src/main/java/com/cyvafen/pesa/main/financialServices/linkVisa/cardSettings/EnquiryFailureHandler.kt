/*
 * Picks the screen to open after an enquiry fails by testing the error's message against a string
 * resource.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa.cardSettings

import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromMainActivity

internal class EnquiryFailureHandler(private val t: Throwable, private val fragment: CardSettingsFragment) :
    Function0<Unit> {
    override fun invoke() {
        // toString turns a null message into text instead of throwing; a message containing the
        // not-found text goes to visa card main, any other to card settings.
        if (t.message.toString()
                .contains(fragment.getString(R.string.visa_card_not_found))
        ) {
            fragment.fromMainActivity(EnquiryFailureGoToVisaCardMain)
        } else {
            fragment.fromMainActivity(EnquiryFailureGoToCardSettings)
        }
    }
}
