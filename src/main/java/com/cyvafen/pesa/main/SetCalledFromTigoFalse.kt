/*
 * Calls CalledFromTigo on the shared Services with false on each invocation.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object SetCalledFromTigoFalse : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.CalledFromTigo(false)
    }
}
