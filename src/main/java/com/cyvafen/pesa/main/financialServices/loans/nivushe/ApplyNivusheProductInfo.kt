/*
 * Stores fetched product info in the Services cache; after this, NivusheProductInfoCached returns
 * true and ReadNivusheProductInfo returns the stored value.
 */
package com.cyvafen.pesa.main.financialServices.loans.nivushe

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseNivusheProductInfo

class ApplyNivusheProductInfo(private val info: ResponseNivusheProductInfo) :
    (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setCachedNivusheProductInfo(info)
    }
}
