package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

/**
 * Reports whether push notifications are enabled on Android, or null when no push config is cached.
 */
internal val PushAndroidEnabledFlag: Services.() -> Boolean? = {
    getCachedParameters.pushNotificationsConfig?.androidEnable
}
