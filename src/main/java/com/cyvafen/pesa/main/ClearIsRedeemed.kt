/*
 * Saves false as the isRedeemed value in the services' preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

private object ClearIsRedeemed : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveisRedeemed(false)
    }
}
