/*
 * Builds a new MerchantInteractor from the Services api and preferences, constructed the same way
 * as CreateAgentScreenInteractor.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object CreateMerchantInteractorForPinCheck : (Services) -> MerchantInteractor {
  override fun invoke(services: Services): MerchantInteractor {
    return MerchantInteractor(services.api, services.preferences)
  }
}
