package com.cyvafen.pesa.transfers.topup

import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.transfers.contacts.input.ContactInput

internal class SaveTypedPhoneNumber(
    private val fragment: TopUpFragment
) : Function1<Services, Unit> {
    /**
     * Throws unless the fragment's view exists. An empty input saves an empty string, which
     * HasSavedM2MNumber reads as no number.
     */
    override fun invoke(services: Services) {
        services.preferences.apply {
            // Remember the number typed into the phone input for the other-phone top up
            val typedNumber = fragment.view!!
                .findViewById<ContactInput>(R.id.phone_input)
                .text
            saveM2MNumber(typedNumber)
        }
    }
}
