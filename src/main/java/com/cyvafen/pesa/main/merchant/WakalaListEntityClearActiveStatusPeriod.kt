package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object WakalaListEntityClearActiveStatusPeriod : Lambda<Unit>(1),
    Function1<Services, Unit> {
    override fun invoke(services: Services) {
        // Same reset as WakalaListRegisterErrorClearActiveStatusPeriod: the stored active-status period becomes an empty string.
        services.preferences.saveMerchantActiveStatusPeriod("")
    }
}
