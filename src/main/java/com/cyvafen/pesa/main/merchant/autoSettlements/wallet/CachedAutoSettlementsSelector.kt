/*
 * Returns the cached auto-settlements list from the given services, with orEmpty turning a missing
 * (null) cache into an empty list.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.wallet

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseAutoSettlementsData

object CachedAutoSettlementsSelector: Function1<Services, List<ResponseAutoSettlementsData>> {
    override operator fun invoke(services: Services) = services.getCachedAutoSettlementsList.orEmpty()
}
