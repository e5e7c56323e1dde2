/*
 * Reads the IMEI from preferences for the Top Up event.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

object RetrieveImeiForTopUp : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveIMEI()
}
