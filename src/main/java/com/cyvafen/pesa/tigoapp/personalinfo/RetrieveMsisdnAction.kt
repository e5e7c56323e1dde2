/*
 * Calls retrieveMsisdn on preferences and discards the result, returning Unit.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services

object RetrieveMsisdnAction : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.retrieveMsisdn()
    }
}
