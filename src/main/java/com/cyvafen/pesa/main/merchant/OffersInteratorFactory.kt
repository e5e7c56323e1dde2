/*
 * Creates a fresh OffersInterator from services.api and services.preferences each time it is
 * invoked, with no instance kept between calls.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.OffersInterator

internal object OffersInteratorFactory : (Services) -> OffersInterator {
    override fun invoke(services: Services) = OffersInterator(
        api = services.api,
        preferences = services.preferences
    )
}
