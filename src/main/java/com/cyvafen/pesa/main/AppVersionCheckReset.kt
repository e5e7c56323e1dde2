package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

/**
 * Clears only the update-dialog-shown flag; nothing else changes.
 */
private object AppVersionCheckReset : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.cachedIsAppUpdateDialogShown = false
    }
}
