package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

internal object NavigatorGoTo2Lambda62 : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Set this before Lambda63 opens the email list dialog; Lambda64 stores "ENABLE_DISABLE"
        // instead.
        services.cachedVirtualCardEmailOTPNavigation = "MANAGE"
    }
}
