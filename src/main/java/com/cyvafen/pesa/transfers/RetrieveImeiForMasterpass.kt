/*
 * Reads the IMEI from preferences for the Masterpass event.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

object RetrieveImeiForMasterpass : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveIMEI()
}
