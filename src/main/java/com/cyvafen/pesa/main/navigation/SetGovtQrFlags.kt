package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

internal object SetGovtQrFlags : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Both flags are set together; ClearGovtQrFlags clears both to false.
        services.cachedisGovtQR = true
        services.cachedisGovtQRCalled = true
    }
}
