/*
 * Reads lastName from services.getIPOKYC; a null value makes !! throw NullPointerException.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object UpdateUIDataLastName5 : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getIPOKYC.lastName!!
    }
}
