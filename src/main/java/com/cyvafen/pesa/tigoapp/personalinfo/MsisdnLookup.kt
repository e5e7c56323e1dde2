/*
 * Returns the MSISDN stored in preferences, as a function of Services.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services

object MsisdnLookup : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveMsisdn()
}
