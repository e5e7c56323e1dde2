/*
 * Returns the cached ReferalCodeDetails held by Services, or null when none are cached.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ReferalCodeDetails

internal object OfferDataReferalCodeGetter : (Services) -> ReferalCodeDetails? {
    override fun invoke(services: Services): ReferalCodeDetails? {
        return services.getcachedReferalCode
    }
}
