/*
 * Returns the EMAIL value of services.getIPOKYC; null makes it throw NullPointerException.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object UpdateUIDataEmail29 : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getIPOKYC.EMAIL!!
    }
}
