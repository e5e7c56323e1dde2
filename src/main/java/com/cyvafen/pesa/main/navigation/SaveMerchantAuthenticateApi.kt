/*
 * Singleton one-argument function that passes true to
 * Services.preferences.saveMerchantAutheticateApi each time it is invoked.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object SaveMerchantAuthenticateApi : Lambda<Unit>(1), (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveMerchantAutheticateApi(true)
    }
}
