package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

/**
 * getIsWakala is returned as it is, so callers must handle null.
 */
internal object RenderIsWakala : (Services) -> Boolean? {
    override fun invoke(services: Services) = services.getIsWakala
}
