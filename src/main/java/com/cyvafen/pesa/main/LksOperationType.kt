/*
 * Returns the LKS operation type string currently stored in preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object LksOperationType: (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveLKSOperationType()
}
