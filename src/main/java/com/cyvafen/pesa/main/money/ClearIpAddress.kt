/*
 * Blanks the saved IP address preference by writing an empty string.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object ClearIpAddress : Action<Services> {
    override fun invoke(services: Services) {
        services.preferences.saveIPAddress("")
    }
}
