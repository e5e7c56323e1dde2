/*
 * Stores a virtual-card transactions response on Services, overwriting whatever was cached there;
 * it reads and changes nothing else.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardTransactions

internal class VirtualCardTransactionsCache(
    private val transactions: ResponseVirtualCardTransactions
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedVirtualCardTransactions = transactions
    }
}
