/*
 * Returns the stored offers string from preferences through retrieveoffers; it may be null.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object GetStoredOffers : (Services) -> String? {
    override fun invoke(services: Services): String? {
        return services.preferences.retrieveoffers()
    }
}
