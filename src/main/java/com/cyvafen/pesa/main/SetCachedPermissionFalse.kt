/*
 * Clears the cachedispermission flag on Services, and SetCachedPermissionTrue sets it again.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object SetCachedPermissionFalse : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedispermission = false
    }
}
