/*
 * Returns the cached auto-settlements data from Services, the same property the other cached-data
 * selectors read; the result may be null.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseAutoSettlementsData

internal object ExistingBankDetailsSelector : (Services) -> ResponseAutoSettlementsData? {

    override fun invoke(services: Services): ResponseAutoSettlementsData? {
        return services.getCachedAutoSettlementsData
    }

}
