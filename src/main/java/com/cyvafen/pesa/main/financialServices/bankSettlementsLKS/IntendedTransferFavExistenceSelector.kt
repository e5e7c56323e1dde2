/*
 * Returns the same nullable cached existence flag as CachedBankSettlementExistenceSelector, read
 * from Services.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import com.cyvafen.pesa.Services

object IntendedTransferFavExistenceSelector : (Services) -> Boolean? {
    override fun invoke(services: Services) = services.getCachedIsBankSettlementExisting
}
