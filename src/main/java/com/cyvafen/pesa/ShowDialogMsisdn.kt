/*
 * Returns the MSISDN stored in preferences, read fresh on each call with nothing cached on
 * services.
 */
package com.cyvafen.pesa

object ShowDialogMsisdn : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveMsisdn()
    }
}
