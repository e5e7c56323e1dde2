package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object WakalaListPinResetUnmarkResetPin : Lambda<Unit>(1),
    Function1<Services, Unit> {
    override fun invoke(services: Services) {
        // Counterpart of WakalaListPinResetMarkResetPin, which stores true for the same reset-PIN preference.
        services.preferences.saveIsMerchantResetPin(false)
    }
}
