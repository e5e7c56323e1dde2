/*
 * Clears the call-from-existing-CSD preference flag by saving false.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

object ResetCallFromExistingCsd: (Services) -> Unit{
    override fun invoke(services: Services) {
        services.preferences.savecallFromExistingCSD(false)
    }
}
