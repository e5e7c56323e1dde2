package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object WakalaAgentListFragmentHandleMerchantIsPinResetResponse4 : Lambda<Unit>(1),
    Function1<Services, Unit> {
    override fun invoke(services: Services) {
        // Counterpart of Error1, which sets this same cached status to false.
        services.setCachedMerchantPinRequiredStatus(true)
    }
}
