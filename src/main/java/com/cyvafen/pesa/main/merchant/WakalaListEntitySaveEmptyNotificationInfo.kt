package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object WakalaListEntitySaveEmptyNotificationInfo : Lambda<Unit>(1),
    Function1<Services, Unit> {
    override fun invoke(services: Services) {
        // Stores an empty string, unlike WakalaListEntitySaveNullNotificationInfo, which passes null for the same key.
        services.preferences.saveMerchantNotificationInfo("")
    }
}
