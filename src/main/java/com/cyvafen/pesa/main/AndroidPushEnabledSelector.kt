/*
 * Reads the cached Android push flag; any null link in the chain throws NullPointerException.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object AndroidPushEnabledSelector : (Services) -> Boolean{
    override operator fun invoke(services: Services): Boolean = services.cachedParameters!!.pushNotificationsConfig!!.androidEnable!!
}
