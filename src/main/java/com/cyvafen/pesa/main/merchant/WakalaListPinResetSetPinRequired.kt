package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object WakalaListPinResetSetPinRequired : Lambda<Unit>(1),
    Function1<Services, Unit> {
    override fun invoke(services: Services) {
        // Counterpart of WakalaListPinResetErrorClearPinRequired, which sets this same cached status to false.
        services.setCachedMerchantPinRequiredStatus(true)
    }
}
