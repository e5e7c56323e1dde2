/*
 * Returns preferences.retrieveIMEI(); LogCheckBalance uses it through fragment.fromServices.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object RetrieveImei : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveIMEI()
    }
}
