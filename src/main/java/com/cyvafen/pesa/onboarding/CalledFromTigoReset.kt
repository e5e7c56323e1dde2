/*
 * Calls CalledFromTigo on Services with false each time it is invoked.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object CalledFromTigoReset : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.CalledFromTigo(false)
    }
}
