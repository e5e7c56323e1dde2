package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object SetFavouriteNullAlt : (Services) -> Unit
{
    override fun invoke(p1: Services)
    {
        // Clears to null; interchangeable with the other null setters.
        p1.setCachedIsFavourite(null)
    }
}
