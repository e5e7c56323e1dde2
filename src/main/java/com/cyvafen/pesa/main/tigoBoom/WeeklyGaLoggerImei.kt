/*
 * Returns the IMEI saved in preferences, which WeeklyGaLogger sends with its event.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

internal object WeeklyGaLoggerImei : Function1<Services, String> {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveIMEI()
    }
}
