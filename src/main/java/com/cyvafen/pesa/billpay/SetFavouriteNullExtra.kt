package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object SetFavouriteNullExtra : (Services) -> Unit
{
    override fun invoke(p1: Services)
    {
        // Null leaves the favourite state unset, distinct from an explicit false.
        p1.setCachedIsFavourite(null)
    }
}
