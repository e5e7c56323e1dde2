/*
 * Returns the full buy-bundle offers response from Services, unlike the single-field lookups
 * beside it.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllofferResponse

object BuybundleOffersSource : (Services) -> AllofferResponse {
  override fun invoke(services: Services): AllofferResponse {
    return services.getBuybundle
  }
}
