package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Returns the flag if the current User is a SuperAgent
 */
internal object ReadIsSuperAgent : (Services) -> Boolean? {
    /**
     * Null is a separate state from false, so callers must handle it.
     */
    override fun invoke(services: Services): Boolean? = services.getIsSuperAgent
}
