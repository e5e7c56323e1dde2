/*
 * Stores the all-offers response passed at construction as Services.cachedBuybundle, replacing any
 * earlier value.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllofferResponse

class SetCachedBuybundle(private val response :AllofferResponse): (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedBuybundle = response
    }

}
