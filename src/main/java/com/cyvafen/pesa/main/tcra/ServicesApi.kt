/*
 * Returns the API client held by Services as a function value.
 */
package com.cyvafen.pesa.main.tcra

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.TigoApi

object ServicesApi : (Services) -> TigoApi {
    override fun invoke(service: Services): TigoApi = service.api
}
