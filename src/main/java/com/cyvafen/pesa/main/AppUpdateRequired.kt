/*
 * Returns true when the cached parameters ask for either a reminder update or a forced update, and
 * treats a null flag as false.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object AppUpdateRequired : (Services) -> Boolean {
    override fun invoke(services: Services) =
        if (services.getCachedParameters.appRemindUpdate != null && services.getCachedParameters.appRemindUpdate!!) true
        else services.getCachedParameters.appForceUpdate == true
}
