/*
 * Returns the getCallFromIPO value from Services unchanged, and that value may be null.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object ReadCallFromIpo : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.getCallFromIPO
    }
}
