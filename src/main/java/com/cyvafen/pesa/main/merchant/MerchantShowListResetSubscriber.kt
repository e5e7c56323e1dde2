/*
 * Sets the cached subscriber flag to false, the same work as MerchantOnResumeResetSubscriber.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object MerchantShowListResetSubscriber : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.cachedIsSubscriber = false
    }
}
