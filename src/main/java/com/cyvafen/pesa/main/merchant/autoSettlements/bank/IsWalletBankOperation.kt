/*
 * True only when cached data exists and its operationType equals "WALLET-BANK"; a missing cache
 * compares null and yields false.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.Services

internal object IsWalletBankOperation : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean {
        return services.getCachedAutoSettlementsData?.operationType == "WALLET-BANK"
    }

}
