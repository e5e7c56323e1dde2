/*
 * Returns the cached product info, or null when nothing is stored or ClearNivusheCache has reset
 * it.
 */
package com.cyvafen.pesa.main.financialServices.loans.nivushe

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseNivusheProductInfo

object ReadNivusheProductInfo:(Services)-> ResponseNivusheProductInfo? {
    override fun invoke(services: Services) = services.getCachedNivusheProductInfo
}
