/*
 * True when the stored event type equals "register" ignoring case, so "REGISTER" also matches.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object EventTypeRegisterCheck : (Services) -> Boolean {
    override fun invoke(services: Services) = services.preferences.retrieveEventType().equals("register", ignoreCase = true)
}
