/*
 * Saves an empty LKSRecID and then the LKS operation type NEW to the services' preferences, in
 * that order.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object ResetLksPreferences : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveLKSRecID("")
        services.preferences.saveLKSOperationType("NEW")
    }
}
