/*
 * Returns the stored MSISDN read from preferences, as a function of Services.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

private object FavouritesMigrationMsisdnGetter : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveMsisdn()
    }
}
