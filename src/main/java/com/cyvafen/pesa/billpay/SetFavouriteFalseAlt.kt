package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object SetFavouriteFalseAlt : (Services) -> Unit
{
    override fun invoke(p1: Services)
    {
        // Explicit false again; interchangeable with the other false setters.
        p1.cachedIsFavourite = false
    }
}
