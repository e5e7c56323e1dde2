/*
 * Returns the cached androidEnable; NullPointerException is thrown if any link in the chain is
 * null.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object PushEnabledReader : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean =
        services.cachedParameters!!.pushNotificationsConfig!!.androidEnable!!
}
