/*
 * Sets the receipt-required flag cached on Services to true each time it runs.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object SetCachedReceiptRequired : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedIsReceiptRequired = true
    }
}
