package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

/**
 * One of the wakala steps; only cachedIsWakala ends up true.
 */
internal object MoneyFragmentInitMerchantClickEvents4Sub1 : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.cachedIsSubscriber = false
    }
}
