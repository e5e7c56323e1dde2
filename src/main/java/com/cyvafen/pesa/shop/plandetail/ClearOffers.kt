/*
 * Removes the offers from the buy-bundle object by setting them to null.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object ClearOffers : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.getBuybundle.offers = null
    }
}
