/*
 * Hands back the MSISDN string currently held by the services object.
 */
package com.cyvafen.pesa.shop.HBB

import com.cyvafen.pesa.Services

object HbbMsisdnProvider : (Services) -> String {
    override fun invoke(services: Services): String = services.getHBBMSISDN
}
