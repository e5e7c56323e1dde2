package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

internal object SetVirtualCardEmailOtpEnableDisable : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Set this before ShowAuthOtpEmailListDialog opens the email list dialog; SetVirtualCardEmailOtpManage stores "MANAGE" instead.
        services.cachedVirtualCardEmailOTPNavigation = "ENABLE_DISABLE"
    }
}
