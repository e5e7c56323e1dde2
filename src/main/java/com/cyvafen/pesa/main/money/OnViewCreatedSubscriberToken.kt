/*
 * Reads the subscriber token from preferences as a String. This is a different value from the
 * token that OnViewCreatedToken reads.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object OnViewCreatedSubscriberToken : (Services) -> String {

    override fun invoke(services: Services) =
        services.preferences.retrieveSubscriberToken()
}
