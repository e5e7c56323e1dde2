/*
 * Gives back the nullable favourite id cached on the supplied Services.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.Services

object CachedFavouriteIdLambda4 : (Services) -> String?
{
    override fun invoke(services: Services) = services.getCachedFavouriteId
}
