package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Retrieves whether a Wakala is being managed.
 */
internal object IsWakalaReader : (Services) -> Boolean? {
    /**
     * Reads from Services, not preferences. A null value is returned unchanged.
     */
    override fun invoke(services: Services): Boolean? = services.getIsWakala
}
