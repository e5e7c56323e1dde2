package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object SetFavouriteNull : (Services) -> Unit
{
    override fun invoke(p1: Services)
    {
        // Clears the flag to null, the same as SetFavouriteNullExtra.
        p1.setCachedIsFavourite(null)
    }
}
