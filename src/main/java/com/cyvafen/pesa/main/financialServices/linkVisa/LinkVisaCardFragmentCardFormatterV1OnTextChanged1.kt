package com.cyvafen.pesa.main.financialServices.linkVisa

import com.cyvafen.pesa.Services

/**
 * Encapsulates the maximum length for visa card number
 */
internal object LinkVisaCardFragmentCardFormatterV1OnTextChanged1 :
    (Services) -> Int {
    override fun invoke(services: Services): Int = services.run {
        // Throws NullPointerException when visaCardDigits or its maximum is missing from cached
        // parameters.
        getCachedParameters.visaCardDigits!!.maximum!!
    }
}
