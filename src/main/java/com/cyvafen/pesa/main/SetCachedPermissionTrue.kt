/*
 * Sets the cachedispermission flag on Services, and SetCachedPermissionFalse clears it again.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object SetCachedPermissionTrue : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedispermission = true
    }
}
