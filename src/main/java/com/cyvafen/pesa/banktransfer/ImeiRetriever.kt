/*
 * Reads the stored IMEI from the preferences of a Services instance.
 */
package com.cyvafen.pesa.banktransfer

import com.cyvafen.pesa.Services

internal object ImeiRetriever : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveIMEI()
}
