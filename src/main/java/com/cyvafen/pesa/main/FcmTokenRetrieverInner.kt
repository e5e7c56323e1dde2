/*
 * Does the same lookup as FcmTokenRetriever, but is visible only inside this file.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

private object FcmTokenRetrieverInner : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveNotificationToken()
}
