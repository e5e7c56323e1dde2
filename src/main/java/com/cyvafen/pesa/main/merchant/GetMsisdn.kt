/*
 * Returns preferences.retrieveMsisdn(); LogCheckBalance reads the same value directly from
 * preferences.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object GetMsisdn : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveMsisdn()
    }
}
