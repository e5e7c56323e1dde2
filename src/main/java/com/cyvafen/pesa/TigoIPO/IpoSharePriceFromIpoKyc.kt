/*
 * Returns getIPOKYC.IPOSharePrice as a non-null String; the !! throws when it is null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object IpoSharePriceFromIpoKyc : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getIPOKYC.IPOSharePrice!!
    }
}
