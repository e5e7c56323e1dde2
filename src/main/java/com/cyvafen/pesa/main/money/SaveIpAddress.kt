/*
 * Writes the IP address string given at construction into preferences.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

class SaveIpAddress(private val result: String) : Action<Services> {
    override fun invoke(services: Services) {
        services.preferences.saveIPAddress(result)
    }
}
