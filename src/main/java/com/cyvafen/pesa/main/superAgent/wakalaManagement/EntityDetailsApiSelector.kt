/*
 * Returns the TigoApi instance held by the given Services, without wrapping it.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.TigoApi

internal object EntityDetailsApiSelector: (Services) -> TigoApi {
    override fun invoke(services: Services) = services.api
}
