package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object WakalaListPinResetMarkResetPin : Lambda<Unit>(1),
    Function1<Services, Unit> {
    override fun invoke(services: Services) {
        // Counterpart of WakalaListPinResetUnmarkResetPin, which stores false for the same reset-PIN preference.
        services.preferences.saveIsMerchantResetPin(true)
    }
}
