/*
 * Saves false as the new-device value in the services' preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object ClearNewDevice : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveNewDevice(false)
    }
}
