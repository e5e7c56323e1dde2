package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

internal object NavigatorGoTo2Lambda8 : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Both flags are set together; Lambda6 clears both to false.
        services.cachedisGovtQR = true
        services.cachedisGovtQRCalled = true
    }
}
