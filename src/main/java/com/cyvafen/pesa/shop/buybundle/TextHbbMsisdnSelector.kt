package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object TextHbbMsisdnSelector : (Services) -> String? {
    override fun invoke(v: Services): String? {
        val result=v.getHBBMSISDN
        return (result)
    }

}
