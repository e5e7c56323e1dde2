/*
 * Does the same preferences IMEI lookup as PaybyTigoPesaImei, as a separate function object.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object PaybyTigoPesaImeiAlt : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveIMEI()
    }
}
