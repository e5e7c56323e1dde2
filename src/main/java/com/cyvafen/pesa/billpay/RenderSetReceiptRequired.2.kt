package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object RenderSetReceiptRequired : (Services) -> Unit {
    /**
     * This only ever sets the flag to true and never clears it.
     */
    override fun invoke(services: Services) {
        services.cachedIsReceiptRequired = true

    }
}
