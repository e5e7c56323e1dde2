/*
 * Returns the getcallfromBuyOthersHBB flag from services as is, null included.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object CallFromBuyOthersSelector : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
        val result=services.getcallfromBuyOthersHBB
        return (result)
    }

}
