package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object SetFavouriteFalse : (Services) -> Unit
{
    override fun invoke(p1: Services)
    {
        // Same effect as SetFavouriteFalseExtra: an explicit false, not null.
        p1.cachedIsFavourite = false
    }
}
