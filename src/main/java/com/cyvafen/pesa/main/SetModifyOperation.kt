/*
 * Writes "MODIFY" to the stored LKS operation type, and ResetLksOperation later restores "NEW".
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object SetModifyOperation : (Services) -> Unit {
    override fun invoke(services: Services) = services.preferences.saveLKSOperationType("MODIFY")
}
