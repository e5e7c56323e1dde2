package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object LksAutoSweepEnabled: Function1<Services, Boolean> {
    override fun invoke(s: Services): Boolean {
        // Comparing with true maps a null flag to false rather than throwing.
        return s.getCachedParameters.lksAutoSweepEnable == true
    }
}
