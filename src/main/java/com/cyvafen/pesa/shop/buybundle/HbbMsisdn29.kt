/*
 * Hands back services.getHBBMSISDN as is, so callers need only a Services.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object HbbMsisdn29 : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getHBBMSISDN
    }

}
