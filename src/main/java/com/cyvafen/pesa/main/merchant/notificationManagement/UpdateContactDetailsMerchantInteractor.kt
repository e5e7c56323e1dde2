/*
 * Creates a new MerchantInteractor on each call, wired to the api and preferences held by the
 * given Services.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.merchant.MerchantInteractor

internal object UpdateContactDetailsMerchantInteractor : (Services) -> MerchantInteractor {
    override fun invoke(services: Services): MerchantInteractor {
        return MerchantInteractor(services.api, services.preferences)
    }
}
