/*
 * Sets the cached favourite flag on Services to false, whatever its previous value was.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object SetFavouriteFalse : (Services) -> Unit
{
    override fun invoke(services: Services)
    {
        services.cachedIsFavourite = false
    }
}
