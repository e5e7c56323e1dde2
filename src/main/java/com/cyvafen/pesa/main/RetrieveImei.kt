/*
 * Returns the IMEI string held in the services' preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

private object RetrieveImei : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveIMEI()
    }
}
