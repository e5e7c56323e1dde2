/*
 * Gives the cached Android push flag, or null when no push notifications config is cached.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

val AndroidPushEnabled: (Services) -> Boolean? =
    { fromServices -> fromServices.getCachedParameters.pushNotificationsConfig?.androidEnable }
