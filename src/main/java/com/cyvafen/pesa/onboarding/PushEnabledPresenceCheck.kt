/*
 * Tests androidEnable for non-null; throws NullPointerException if cachedParameters or
 * pushNotificationsConfig is null.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object PushEnabledPresenceCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean =
        services.cachedParameters!!.pushNotificationsConfig!!.androidEnable != null
}
