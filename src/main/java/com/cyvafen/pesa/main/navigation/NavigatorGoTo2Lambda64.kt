package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

internal object NavigatorGoTo2Lambda64 : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Set this before Lambda65 opens the email list dialog; Lambda62 stores "MANAGE" instead.
        services.cachedVirtualCardEmailOTPNavigation = "ENABLE_DISABLE"
    }
}
