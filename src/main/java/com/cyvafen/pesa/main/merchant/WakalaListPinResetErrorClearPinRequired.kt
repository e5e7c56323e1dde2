/*
 * Sets the services' cached merchant PIN-required status to false;
 * WakalaListPinResetSetPinRequired sets the same status to true.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import kotlin.jvm.internal.Lambda

internal object WakalaListPinResetErrorClearPinRequired : Lambda<Unit>(1),
    Function1<Services, Unit> {
    override fun invoke(services: Services) {
        services.setCachedMerchantPinRequiredStatus(false)
    }
}
