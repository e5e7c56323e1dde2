package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

// A missing cached flag counts as false.
internal object AirTanzaiaFlagCheck : (Services) -> Boolean {
    /**
     * This never returns null, unlike the favourite selectors that pass null through.
     */
    override fun invoke(services: Services): Boolean = services.getCachedAirTanzaia?.let { airTanzaia -> airTanzaia} ?: false
}
