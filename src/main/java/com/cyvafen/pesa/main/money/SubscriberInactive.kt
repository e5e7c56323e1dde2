/*
 * Returns the negated subscriber-active preference, so true means inactive; the result is never
 * actually null.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object SubscriberInactive : (Services) -> Boolean? {

    override fun invoke(services: Services): Boolean? {
        return !services.preferences.retrieveIsSubscriberActive()
    }
}
