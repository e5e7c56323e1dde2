/*
 * Reads the stored IMEI string from preferences each time it is invoked.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object PaybyTigoPesaImei : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveIMEI()
    }
}
