/*
 * Passes the held entity's entityMsisdn to preferences.saveMerchantMsisdn; a null entityMsisdn
 * throws NullPointerException before preferences is called.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity

internal class SaveMerchantMsisdn(private val entity: ResponseMerchantEntity) :
    Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.preferences.saveMerchantMsisdn(entity.entityMsisdn!!)
    }
}
