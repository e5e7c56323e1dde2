package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object CallFromHbbSelector : (Services) -> Boolean? {
    override fun invoke(v: Services): Boolean? {
        // Read from preferences on every call; null passes straight through.
        val result=v.preferences.retrievecallFromHBB()
        return (result)
    }

}
