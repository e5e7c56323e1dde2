package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object HasBuyBundles: Function1<Services, Boolean> {
        override fun invoke(s: Services): Boolean {
                // Checks presence only, so an empty stored string still yields true.
                return s.preferences.retrievebuybundles() != null
        }
}
