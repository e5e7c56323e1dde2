package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

internal object NavigatorGoTo2Lambda6 : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Both flags are cleared together; Lambda8 sets both to true.
        services.cachedisGovtQR = false
        services.cachedisGovtQRCalled = false
    }
}
