/*
 * Returns services.getIPOKYC.city, throwing NullPointerException if that city is null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object UpdateUIDataCity22 : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getIPOKYC.city!!
    }
}
