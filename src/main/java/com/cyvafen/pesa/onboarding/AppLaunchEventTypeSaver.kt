/*
 * Stores the fixed event type "app_launch" in preferences when invoked with Services.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object AppLaunchEventTypeSaver : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveEventType("app_launch")
    }
}
