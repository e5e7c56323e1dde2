/*
 * Returns firstName from services.getIPOKYC, throwing NullPointerException when it is null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object UpdateUIDataFirstName3 : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getIPOKYC.firstName!!
    }
}
