/*
 * Returns services.getHBBMSISDN unchanged, so a null value passes straight to the caller.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object HbbMsisdnSelector : (Services) -> String? {
    override fun invoke(services: Services): String? {
        val result=services.getHBBMSISDN
        return (result)
    }

}
