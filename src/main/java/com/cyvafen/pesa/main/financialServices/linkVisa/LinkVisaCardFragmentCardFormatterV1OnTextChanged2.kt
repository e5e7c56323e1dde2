package com.cyvafen.pesa.main.financialServices.linkVisa

import com.cyvafen.pesa.Services

/**
 * Encapsulates the maximum length for visa card number
 */
internal object LinkVisaCardFragmentCardFormatterV1OnTextChanged2 :
    (Services) -> Int {
    override fun invoke(services: Services): Int = services.run {
        // Both !! assertions throw if cached parameters lack visaCardDigits or its maximum.
        getCachedParameters.visaCardDigits!!.maximum!!
    }
}
