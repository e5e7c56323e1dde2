/*
 * Returns the favourite id cached on Services, which may be null.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.Services

object CachedFavouriteIdLambda2 : (Services) -> String?
{
    override fun invoke(services: Services) = services.getCachedFavouriteId
}
