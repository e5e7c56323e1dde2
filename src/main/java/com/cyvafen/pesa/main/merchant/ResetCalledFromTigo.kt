/*
 * Passes false to services.CalledFromTigo, clearing that setting on Services.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object ResetCalledFromTigo : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.CalledFromTigo(false)
    }
}
