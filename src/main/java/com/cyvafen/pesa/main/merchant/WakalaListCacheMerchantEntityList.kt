/*
 * Caches the entity list of the merchant info held in the shared reference. The reference is read
 * at invoke time, so a value assigned after construction is used; that value must be non-null.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantInfo
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class WakalaListCacheMerchantEntityList(private val updatedResponse: Ref.ObjectRef<ResponseMerchantInfo>) :
    Lambda<Unit>(1), Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.cachedMerchantListInfo = updatedResponse.element!!.entityList
    }
}
