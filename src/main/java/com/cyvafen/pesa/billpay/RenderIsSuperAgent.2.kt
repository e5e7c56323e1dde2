package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

/**
 * Reads the super-agent flag from services, so callers must handle null.
 */
internal object RenderIsSuperAgent : (Services) -> Boolean? {
    override fun invoke(services: Services) = services.getIsSuperAgent
}
