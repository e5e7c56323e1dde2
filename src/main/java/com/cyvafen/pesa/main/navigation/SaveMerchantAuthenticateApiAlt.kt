/*
 * Singleton one-argument function that likewise passes true to
 * Services.preferences.saveMerchantAutheticateApi whenever it is invoked.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object SaveMerchantAuthenticateApiAlt : Lambda<Unit>(1), (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveMerchantAutheticateApi(true)
    }
}
