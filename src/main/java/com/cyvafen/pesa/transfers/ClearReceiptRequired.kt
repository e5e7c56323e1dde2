/*
 * Each call sets the receipt-required flag cached on Services to false.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

internal object ClearReceiptRequired : (Services) -> Unit {
    override fun invoke(services: Services) { services.cachedIsReceiptRequired = false }
}
