/*
 * Sets the favourite flag held on Services to false and changes nothing else.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.Services

object GoToStepDisableFavouriteLambda : (Services) -> Unit
{
    override fun invoke(services: Services)
    {
        services.cachedIsFavourite = false
    }
}
