/*
 * Returns the msisdn that Services preferences retrieves, passing a null result through unchanged.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

 object HandleResultVerifyNIDARetailerMsisdn : (Services) -> String? {
    override fun invoke(services: Services): String? {
        return services.preferences.retrieveMsisdn()
    }
}
