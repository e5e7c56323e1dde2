/*
 * Sets the cached Wakala flag on Services to true when invoked.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object WakalaClickSetWakala : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.cachedIsWakala = true
    }
}
