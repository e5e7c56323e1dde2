/*
 * Private accessor that returns the api instance held by Services.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.wallet

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.TigoApi

private val ServicesToApi: (Services) -> TigoApi = {
    services -> services.api
}
