/*
 * Copies the first entity of the captured response into Services.cachedEntity when invoked; a null
 * or empty list throws.
 */
package com.cyvafen.pesa.main.tcra

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.EntitiesResponse

class StoreFirstEntityFromResults(
        private val response: EntitiesResponse
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedEntity = response.tigoEntities!![0]
    }
}
