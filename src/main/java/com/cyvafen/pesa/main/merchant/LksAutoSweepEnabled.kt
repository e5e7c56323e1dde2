/*
 * True only when the cached lksAutoSweepEnable is exactly true, so null and false both give false.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object LksAutoSweepEnabled: Function1<Services, Boolean> {
    override fun invoke(services: Services): Boolean {
        return services.getCachedParameters.lksAutoSweepEnable == true
    }
}
