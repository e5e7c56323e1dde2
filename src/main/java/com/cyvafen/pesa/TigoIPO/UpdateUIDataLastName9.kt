/*
 * Reads lastName from services.getIPOKYC, failing with NullPointerException when it is null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object UpdateUIDataLastName9 : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getIPOKYC.lastName!!
    }
}
