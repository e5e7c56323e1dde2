package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal class WakalaListEntitySaveActiveStatusPeriod(private val statusRetrieveValue: String) :
    Lambda<Unit>(1), Function1<Services, Unit> {
    override fun invoke(services: Services) {
        // Counterpart of WakalaListEntityClearActiveStatusPeriod and
        // WakalaListRegisterErrorClearActiveStatusPeriod, which store an empty string instead of this
        // value.
        services.preferences.saveMerchantActiveStatusPeriod(statusRetrieveValue)
    }
}
