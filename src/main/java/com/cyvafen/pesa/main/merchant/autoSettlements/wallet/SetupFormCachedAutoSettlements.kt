/*
 * Returns the cached auto-settlement data as a nullable value, so callers must handle the case
 * where nothing is cached.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.wallet

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseAutoSettlementsData

internal val SetupFormCachedAutoSettlements: (Services) -> ResponseAutoSettlementsData? = {
        services -> services.getCachedAutoSettlementsData
}
