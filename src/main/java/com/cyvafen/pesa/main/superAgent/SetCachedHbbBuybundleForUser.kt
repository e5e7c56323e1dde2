/*
 * Assigns the given user response to services.cachedHBBBuybundle, the same field that
 * SetCachedHbbBuybundle replaces.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse

internal class SetCachedHbbBuybundleForUser(private val user: AllHBBofferResponse) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedHBBBuybundle = user
    }
}
