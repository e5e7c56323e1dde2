/*
 * Returns the stored PIN-change flag unchanged; callers must handle null apart from false.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object PinChangeRequiredCheck : (Services) -> Boolean? {
    override fun invoke(services: Services) = services.preferences.retrieveisPinChangeRequire()
}
