/*
 * Resets the cached favourite flag on Services to null through its setter, leaving it unset.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object SetFavouriteNullExtra : (Services) -> Unit
{
    override fun invoke(services: Services)
    {
        services.setCachedIsFavourite(null)
    }
}
