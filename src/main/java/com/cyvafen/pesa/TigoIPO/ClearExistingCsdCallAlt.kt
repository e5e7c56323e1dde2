/*
 * When invoked with a Services, writes false through preferences.savecallFromExistingCSD and
 * returns nothing.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object ClearExistingCsdCallAlt : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.savecallFromExistingCSD(false)
    }
}
