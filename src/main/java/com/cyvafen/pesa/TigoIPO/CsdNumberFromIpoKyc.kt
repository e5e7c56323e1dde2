/*
 * Returns getIPOKYC.CSD_Number; the !! throws NullPointerException when that number is null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object CsdNumberFromIpoKyc : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getIPOKYC.CSD_Number!!
    }
}
