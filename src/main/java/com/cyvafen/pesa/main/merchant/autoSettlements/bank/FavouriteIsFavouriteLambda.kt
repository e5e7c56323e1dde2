/*
 * Returns the nullable getCachedIsFavourite value held by the given Services.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.Services

object FavouriteIsFavouriteLambda : (Services) -> Boolean?
{
    override fun invoke(services: Services) = services.getCachedIsFavourite
}
