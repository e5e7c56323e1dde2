/*
 * Saves an empty LKSRecID and then sets the LKS operation type to NEW in the services'
 * preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object ResetLksPreferences2 : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveLKSRecID("")
        services.preferences.saveLKSOperationType("NEW")
    }
}
