/*
 * Resets the cached biometric-clicked flag on Services to false when invoked.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object ClearBiometricClicked : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.cachedIsBiometricClicked = false
    }
}
