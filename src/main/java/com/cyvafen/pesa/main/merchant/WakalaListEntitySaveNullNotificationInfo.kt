package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object WakalaListEntitySaveNullNotificationInfo : Lambda<Unit>(1),
    Function1<Services, Unit> {
    override fun invoke(services: Services) {
        // Stores null, unlike WakalaListEntitySaveEmptyNotificationInfo, which stores an empty string for the same key.
        services.preferences.saveMerchantNotificationInfo(null)
    }
}
