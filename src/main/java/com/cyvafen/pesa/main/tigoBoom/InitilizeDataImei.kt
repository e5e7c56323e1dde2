/*
 * Returns the IMEI stored in the Services preferences, which InitilizeDataGaLogger passes to the
 * analytics event.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

object InitilizeDataImei: (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveIMEI()
    }

}
