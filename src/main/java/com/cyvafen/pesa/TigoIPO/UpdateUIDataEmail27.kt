/*
 * Returns EMAIL from services.getIPOKYC, throwing NullPointerException when that value is null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object UpdateUIDataEmail27 : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getIPOKYC.EMAIL!!
    }
}
