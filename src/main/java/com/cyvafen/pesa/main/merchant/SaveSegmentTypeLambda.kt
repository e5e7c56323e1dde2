/*
 * Saves the given merchant entity's segment type to preferences when invoked. A null segment type
 * is saved as an empty string, so the stored value is never null.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity

internal class SaveSegmentTypeLambda( val entity: ResponseMerchantEntity) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveMerchantSegmentType(
            entity.segmentType ?: ""
        )
    }
}
