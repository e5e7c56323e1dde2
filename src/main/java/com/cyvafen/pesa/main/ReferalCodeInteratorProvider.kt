/*
 * Creates a new ReferalCodeInterator on each call from the api and preferences in Services.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object ReferalCodeInteratorProvider : (Services) -> ReferalCodeInterator {
    override fun invoke(services: Services) = ReferalCodeInterator(services.api, services.preferences)
}
