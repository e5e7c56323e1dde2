/*
 * Builds a new MerchantInteractor from the Services api and preferences on each call.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.merchant.MerchantInteractor

internal object MerchantInteractorFactory : (Services) -> MerchantInteractor {
    override fun invoke(services: Services): MerchantInteractor {
      return MerchantInteractor(services.api, services.preferences)
    }
  }
