package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

/**
 * Resets the flag to false rather than null.
 */
private val OnStopClearCachedAirTanzaia: Services.() -> Unit = {
    cachedAirTanzaia = false
}
