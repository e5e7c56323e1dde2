/*
 * Returns the cached flag for whether a bank settlement exists from Services, which may be null.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import com.cyvafen.pesa.Services

object CachedBankSettlementExistenceSelector : (Services) -> Boolean? {
    override fun invoke(services: Services) = services.getCachedIsBankSettlementExisting
}
