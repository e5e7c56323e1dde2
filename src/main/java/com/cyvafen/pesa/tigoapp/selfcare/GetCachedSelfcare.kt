/*
 * Returns Services.cachedSelfcare, and throws NullPointerException when that value is null.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.ResponseData

object GetCachedSelfcare : (Services) -> ResponseData {
    override fun invoke(services: Services) = services.cachedSelfcare!!
}
