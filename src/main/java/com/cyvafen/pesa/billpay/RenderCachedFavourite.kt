/*
 * Returns the nullable cached favourite flag held by Services, unchanged.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

val RenderCachedFavourite: (Services) -> Boolean? =
    { services ->
        services.getCachedIsFavourite
    }
