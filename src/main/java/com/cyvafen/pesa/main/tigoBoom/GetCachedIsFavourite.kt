/*
 * Returns Services.getCachedIsFavourite unchanged, and the nullable result type lets callers
 * receive null.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

object GetCachedIsFavourite : (Services)-> Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.getCachedIsFavourite
    }

}
