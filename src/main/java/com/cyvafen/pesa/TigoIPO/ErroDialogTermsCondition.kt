/*
 * Returns the cached IPO KYC terms flag, and throws if the cache or the flag is null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

object ErroDialogTermsCondition: (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.cachedIPOKYC!!.termsCondition!!
    }
}
