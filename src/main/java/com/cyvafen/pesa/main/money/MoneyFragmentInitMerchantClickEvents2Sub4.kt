package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object MoneyFragmentInitMerchantClickEvents2Sub4 : (Services) -> Unit {

    override fun invoke(services: Services) {
        // Cleared so the wakala role does not stay active alongside merchant.
        services.cachedIsWakala = false
    }
}
