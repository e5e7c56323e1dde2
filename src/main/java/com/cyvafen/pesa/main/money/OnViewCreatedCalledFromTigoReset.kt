/*
 * Calls the CalledFromTigo method of Services with false.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object OnViewCreatedCalledFromTigoReset : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.CalledFromTigo(false)
    }
}
