/*
 * Empties the stored LKS record id and sets the operation type back to "NEW", the value that
 * SetModifyOperation replaces with "MODIFY".
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object ResetLksOperation : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveLKSRecID("")
        services.preferences.saveLKSOperationType("NEW")
    }
}
