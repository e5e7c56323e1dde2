/*
 * Sets the show-tooltip flag in preferences to true on every call.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object SaveShowToolTip : (Services) -> Unit {
    override fun invoke(services: Services) =
        services.preferences.saveIsShowToolTip(true)
}
