/*
 * Reads the IMEI from preferences for the Cash Out event.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

object RetrieveImeiForCashOut : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveIMEI()
}
