/*
 * Saves the entity's segment type to preferences.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity

internal class MerchantShowListSaveSegmentType(
    private val entity: ResponseMerchantEntity
) : (Services) -> Unit {

    override fun invoke(services: Services) {
        // A null segment type is stored as an empty string.
        services.preferences.saveMerchantSegmentType(entity.segmentType.orEmpty())
    }
}
