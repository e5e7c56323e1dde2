package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object ApiEnquiryResetQrCalled :
    (Services) -> Unit {
    override fun invoke(services: Services) {
        // Sets the cachedisGovtQRCalled flag on Services back to false.
        services.cachedisGovtQRCalled = false
    }
}
