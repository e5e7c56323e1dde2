/*
 * Sets the cached receipt-required flag on Services to true; this object never resets it.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

private object SetReceiptRequired : (Services) -> Unit {

    override fun invoke(service: Services) {

        service.cachedIsReceiptRequired = true
    }
}
