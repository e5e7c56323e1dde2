/*
 * Passes the msisdn stored in preferences to the services' gaConfig as the logged user id.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.onboarding.gaConfig

internal object LogUserId : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.gaConfig.logUserId(services.preferences.retrieveMsisdn())
    }
}
