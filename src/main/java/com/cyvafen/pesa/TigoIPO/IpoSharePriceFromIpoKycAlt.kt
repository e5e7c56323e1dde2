/*
 * Returns getIPOKYC.IPOSharePrice unwrapped with !!, so a null price raises NullPointerException.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object IpoSharePriceFromIpoKycAlt : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getIPOKYC.IPOSharePrice!!
    }
}
