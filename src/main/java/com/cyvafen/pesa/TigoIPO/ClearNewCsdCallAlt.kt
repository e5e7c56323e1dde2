/*
 * When invoked with a Services, writes false through preferences.savecallFromNewCSD and returns
 * nothing.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object ClearNewCsdCallAlt : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.savecallFromNewCSD(false)
    }
}
