/*
 * Returns the stored is-merchant flag from the services' preferences; the result may be null.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

private object RetrieveIsMerchant : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.preferences.retrieveIsMerchant()
    }
}
