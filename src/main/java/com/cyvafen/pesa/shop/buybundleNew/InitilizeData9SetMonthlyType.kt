package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

internal object InitilizeData9SetMonthlyType : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Monthly counterpart of the weekly setter, which stores WEEKLY instead.
        services.cachedSaiziYakoBuyBundleType = "MONTHLY"
    }
}
