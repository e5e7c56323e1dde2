/*
 * Stores the literal event type "register" in preferences on each call.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object SaveEventTypeRegister : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveEventType("register")
    }
}
