/*
 * Calls retrieveMsisdn on preferences for its effect only, discarding the returned value and
 * returning Unit.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import kotlin.jvm.functions.Function1

internal object RetrieveMsisdnAction : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.retrieveMsisdn()
    }

}
