/*
 * Sets the cached app-update-dialog-shown flag on Services back to false.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object AppVersionCheckReset : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedIsAppUpdateDialogShown = false
    }
}
