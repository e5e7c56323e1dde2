/*
 * Returns services.getTempWakalaMsisdn as is; nothing is stored or changed here.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

internal object ResumeTempWakalaMsisdn1 : (Services) -> String {
    override fun invoke(services: Services): String =
        services.getTempWakalaMsisdn
}
