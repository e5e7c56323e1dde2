/*
 * Calls CalledFromTigo on Services with false and keeps no state of its own.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

object ClearCalledFromTigo :  (Services) -> Unit {
    override fun invoke(services: Services) {
        services.CalledFromTigo(false)

    }

}
