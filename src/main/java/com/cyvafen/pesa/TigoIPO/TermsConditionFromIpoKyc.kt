/*
 * Reads termsCondition from cachedIPOKYC; the !! throws when either the cache or the flag is null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object TermsConditionFromIpoKyc : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.cachedIPOKYC!!.termsCondition!!
    }
}
