/*
 * Returns true when the HBB buy-bundle has null offers.
 */
package com.cyvafen.pesa.shop.HBB

import com.cyvafen.pesa.Services

internal object OnViewCreatedNoOffers : (Services) -> Boolean {
    override fun invoke(services: Services) = services.getHBBBuybundle.offers == null
}
