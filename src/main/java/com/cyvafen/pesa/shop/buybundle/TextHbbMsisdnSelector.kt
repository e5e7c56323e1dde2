/*
 * Returns services.getHBBMSISDN unchanged, exactly as HbbMsisdnSelector does; null passes through.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object TextHbbMsisdnSelector : (Services) -> String? {
    override fun invoke(services: Services): String? {
        val result=services.getHBBMSISDN
        return (result)
    }

}
