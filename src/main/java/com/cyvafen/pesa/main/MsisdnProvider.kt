/*
 * Returns the MSISDN string that the preferences store yields from retrieveMsisdn, as a non-null
 * String function value.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import kotlin.jvm.functions.Function1

internal object MsisdnProvider : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveMsisdn()
    }

}
