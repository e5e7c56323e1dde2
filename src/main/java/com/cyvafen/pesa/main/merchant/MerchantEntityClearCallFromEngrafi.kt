package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object MerchantEntityClearCallFromEngrafi : (Services) -> Unit {
    override fun invoke(provider: Services) {
        // This writes false to cachedcallfromEngrafi whatever the merchant entity result contains.
        provider.cachedcallfromEngrafi = false
    }

}
