/*
 * Reads services.getTempWakalaMsisdn on each call and returns it unchanged, holding no state.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

internal object ResumeTempWakalaMsisdn2 : (Services) -> String {
    override fun invoke(services: Services): String =
        services.getTempWakalaMsisdn
}
