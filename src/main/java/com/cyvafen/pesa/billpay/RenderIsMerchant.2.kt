package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

/**
 * Reads the merchant flag from services, so callers must handle null.
 */
internal object RenderIsMerchant : (Services) -> Boolean? {
    override fun invoke(services: Services) = services.getIsMerchant
}
