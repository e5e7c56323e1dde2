package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object ClearMerchantActiveStatusPeriod : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        // Overwrites the stored period with an empty string instead of removing the entry.
        services.preferences.saveMerchantActiveStatusPeriod("")
    }
}
