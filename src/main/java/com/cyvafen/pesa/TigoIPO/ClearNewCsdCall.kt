/*
 * Stores false through savecallFromNewCSD on the given Services' preferences.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object ClearNewCsdCall : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.savecallFromNewCSD(false)
    }
}
