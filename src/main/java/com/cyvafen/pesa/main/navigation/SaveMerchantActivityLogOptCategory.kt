/*
 * Singleton one-argument function that stores the string "2" through
 * Services.preferences.saveMerchantActivityLogOptCategory each time it is invoked.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object SaveMerchantActivityLogOptCategory : Lambda<Unit>(1), (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveMerchantActivityLogOptCategory("2")
    }
}
