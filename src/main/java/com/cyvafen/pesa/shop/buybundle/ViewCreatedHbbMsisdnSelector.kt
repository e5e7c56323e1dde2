package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object ViewCreatedHbbMsisdnSelector : (Services) -> String? {
    override fun invoke(v: Services): String? {
        // Same value as HbbMsisdnSelector; null when no HBB number is cached.
        val result=v.getHBBMSISDN
        return (result)
    }

}
