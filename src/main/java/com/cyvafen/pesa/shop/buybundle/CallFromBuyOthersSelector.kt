package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object CallFromBuyOthersSelector : (Services) -> Boolean? {
    override fun invoke(v: Services): Boolean? {
        // Null means the flag was never cached, distinct from false.
        val result=v.getcallfromBuyOthersHBB
        return (result)
    }

}
