/*
 * Returns the merchant entity read from the services' preferences; the return type is nullable, so
 * callers must check it before use.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity
import kotlin.jvm.internal.Lambda

internal object WakalaListStoredMerchantInfo : Lambda<ResponseMerchantEntity?>(1),
    Function1<Services, ResponseMerchantEntity?> {
    override fun invoke(services: Services): ResponseMerchantEntity? {
        return services.preferences.retrieveMerchantInfo()
    }
}
