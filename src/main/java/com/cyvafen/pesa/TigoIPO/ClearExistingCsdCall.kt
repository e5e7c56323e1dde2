/*
 * Calls savecallFromExistingCSD(false) on the preferences of the Services it is invoked with.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object ClearExistingCsdCall : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.savecallFromExistingCSD(false)
    }
}
