/*
 * Stores false for the merchant-registered flag in the services' preferences each time it is
 * invoked.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object WakalaListRegisterErrorUnsetRegistered : Lambda<Unit>(1),
    Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.preferences.saveIsMerchantRegistered(false)
    }
}
