/*
 * Returns the cached lksAutoSweepEnable, and throws NullPointerException when the flag is null.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object LksAutoSweepEnableLookup: Function1<Services, Boolean> {
   
    override fun invoke(services: Services): Boolean = services.getCachedParameters.lksAutoSweepEnable!!

}
