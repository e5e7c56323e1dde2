/*
 * Blanks the saved IP address preference, the same write ClearIpAddress makes.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object ClearIpAddressOnError : Action<Services> {
    override fun invoke(services: Services) {
        services.preferences.saveIPAddress("")

    }
}
