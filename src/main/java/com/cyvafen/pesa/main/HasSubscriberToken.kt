/*
 * Returns true only when the stored subscriber token is neither null nor empty; it reads
 * preferences twice, and the null check short-circuits the second read.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object HasSubscriberToken : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveSubscriberToken() != null
                && services.preferences.retrieveSubscriberToken().isNotEmpty()
    }

}
