/*
 * Saves true as the call-from-new-CSD preference flag that the retrievecallFromNewCSD readers
 * return.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

object MarkCallFromNewCsd: (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.savecallFromNewCSD(true)
    }}
