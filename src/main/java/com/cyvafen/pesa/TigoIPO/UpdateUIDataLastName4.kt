/*
 * Returns lastName from services.getIPOKYC, throwing NullPointerException when it is null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object UpdateUIDataLastName4 : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getIPOKYC.lastName!!
    }
}
