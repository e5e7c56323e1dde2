/*
 * Reads the IMEI from preferences for the Send Money event.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

object RetrieveImeiForSendMoney : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveIMEI()
}
