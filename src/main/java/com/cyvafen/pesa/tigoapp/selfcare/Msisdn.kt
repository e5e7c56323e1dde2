/*
 * Reads the MSISDN through retrieveMsisdn, not through retrieveSubscriberMsisdn.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object Msisdn: (Services)->String {
    override fun invoke(services: Services): String = services.preferences.retrieveMsisdn()
}
