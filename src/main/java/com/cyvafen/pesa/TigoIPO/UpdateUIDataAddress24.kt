/*
 * Reads address from services.getIPOKYC; the !! throws NullPointerException if it is null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object UpdateUIDataAddress24 : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getIPOKYC.address!!
    }
}
