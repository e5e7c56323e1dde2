/*
 * Builds a new MerchantInteractor from the Services api and preferences on every invocation.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object CreateAgentScreenInteractor : (Services) -> MerchantInteractor {
  override fun invoke(services: Services): MerchantInteractor {
    return MerchantInteractor(services.api, services.preferences)
  }
}
