/*
 * Returns the self-care flag stored in user preferences, as a reusable selector function.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object IsFromSelfCareSelector : (Services) -> Boolean{
    override fun invoke(services: Services): Boolean{
        return services.preferences.retrieveIsFromSelfCare()
    }
}
