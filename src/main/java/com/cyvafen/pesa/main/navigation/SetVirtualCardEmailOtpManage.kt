package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

internal object SetVirtualCardEmailOtpManage : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Set this before ShowManageOtpEmailListDialog opens the email list dialog; SetVirtualCardEmailOtpEnableDisable stores "ENABLE_DISABLE"
        // instead.
        services.cachedVirtualCardEmailOTPNavigation = "MANAGE"
    }
}
