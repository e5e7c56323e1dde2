/*
 * Reads the all-offers response exposed by Services and returns it as AllofferResponse.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllofferResponse

internal object OnViewCreatedAllOffers : (Services) -> AllofferResponse {
    override fun invoke(services: Services) = services.getAllTigoBoomBuybundle
}
