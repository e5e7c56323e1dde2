package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

internal object ClearGovtQrFlags : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Both flags are cleared together; SetGovtQrFlags sets both to true.
        services.cachedisGovtQR = false
        services.cachedisGovtQRCalled = false
    }
}
