/*
 * Saves the fixed LKS operation type "NEW" in preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object SetLksOperationTypeNew : (Services) -> Unit {
    override fun invoke(services: Services) = services.preferences.saveLKSOperationType("NEW")
}
