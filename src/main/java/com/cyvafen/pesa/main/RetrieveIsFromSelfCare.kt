/*
 * Returns the stored is-from-self-care flag from preferences; the SetIsFromSelfCare objects write
 * it, and the result may be null.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object RetrieveIsFromSelfCare : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.preferences.retrieveIsFromSelfCare()
    }
}
