package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

/**
 * One of the merchant steps; only cachedIsMerchant ends up true.
 */
internal object MoneyFragmentInitMerchantClickEvents2Sub1 : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.cachedIsSubscriber = false
    }
}
