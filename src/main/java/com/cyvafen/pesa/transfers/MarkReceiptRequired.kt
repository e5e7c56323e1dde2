/*
 * Sets the cached receipt-required flag on Services to true.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

object MarkReceiptRequired : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedIsReceiptRequired = true
    }
}
