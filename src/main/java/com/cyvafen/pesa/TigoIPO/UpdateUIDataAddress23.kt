/*
 * Returns the address held by services.getIPOKYC, throwing NullPointerException when it is null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object UpdateUIDataAddress23 : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getIPOKYC.address!!
    }
}
