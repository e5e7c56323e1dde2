/*
 * Returns services.getHBBMSISDN unchanged, exposing it as a function of Services.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object HbbMsisdn28 : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getHBBMSISDN
    }

}
