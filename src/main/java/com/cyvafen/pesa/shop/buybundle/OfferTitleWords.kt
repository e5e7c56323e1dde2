/*
 * Splits the cached offertitle on single spaces; null gives null, and "a  b" gives ["a", "", "b"].
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object OfferTitleWords : (Services) -> List<String>? {
    override fun invoke(services: Services): List<String>? {
        val result=services.getcachedBuybundleitem.offertitle?.split(" ")
        return (result)
    }

}
