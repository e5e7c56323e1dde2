/*
 * Returns the stored is-from-self-care flag from preferences as is, and the flag may be null.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object ReadIsFromSelfCare : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.preferences.retrieveIsFromSelfCare()
    }
}
