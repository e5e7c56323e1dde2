/*
 * Resets the cached receipt-required flag on Services to false; that single write is its only
 * effect.
 */
package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object ClearCachedReceiptRequired :
    Lambda<Unit>(1), Function1<Services, Unit> {

    override fun invoke(services: Services) {
        services.cachedIsReceiptRequired = false
    }
}
