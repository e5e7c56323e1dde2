/*
 * Keeps the held AllofferResponse in memory as services.cachedBuybundle, replacing any earlier
 * value; nothing is written to preferences.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllofferResponse

internal class SetCachedBuybundle(private val alloffer: AllofferResponse) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedBuybundle = alloffer
    }
}
