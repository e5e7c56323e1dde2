/*
 * Checks whether the card number typed in the fragment has a length within the visaCardDigits
 * bounds from the cached parameters, returning false when those bounds are absent.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa

import com.cyvafen.pesa.Services

class LinkVisaCardDigitsValidator (private val fragment: LinkVisaCardFragment) : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {

        if (services.getCachedParameters.visaCardDigits != null) {
            // When visaCardDigits is set, its minimum and maximum must both be non-null, or the !!
            // assertions throw.
            val min = services.getCachedParameters.visaCardDigits!!.minimum!!
            val max = services.getCachedParameters.visaCardDigits!!.maximum!!
            // Only hyphens are stripped before counting, so "4111-1111-1111-1111" counts as 16
            // characters; with minimum 13 and maximum 19 the inclusive check below returns true.
            val cardLength = fragment.cardNumberValue.replace("-","").length

            if (min <= cardLength && cardLength <= max){
                return true
            }else{
                return false
            }

        }else{
            return false
        }
    }

}
