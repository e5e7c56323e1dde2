package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

/**
 * Returns the cached HBB MSISDN unchanged; callers must handle null.
 */
object HbbMsisdnSelector : (Services) -> String? {
    override fun invoke(v: Services): String? {
        val result=v.getHBBMSISDN
        return (result)
    }

}
