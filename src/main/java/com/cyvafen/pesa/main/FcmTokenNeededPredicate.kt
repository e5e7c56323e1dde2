/*
 * Returns true only when a non-empty notification token is stored and preferences do not yet mark
 * it as added, so it returns false once FcmTokenMarkAdded has run.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object FcmTokenNeededPredicate : (Services) -> Boolean {
    override fun invoke(services: Services) = services.preferences
        .retrieveNotificationToken()
        .isNotEmpty() && !services.preferences.retrieveIsFCMTokenAdded()
}
