package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object WakalaAgentListFragmentHandleResultMerchantEntity8 : Lambda<Unit>(1),
    Function1<Services, Unit> {
    override fun invoke(services: Services) {
        // Same reset as RegisterError1: the stored active-status period becomes an empty string.
        services.preferences.saveMerchantActiveStatusPeriod("")
    }
}
