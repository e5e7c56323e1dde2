/*
 * True when preferences return any stored buy bundles string, an empty one included.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object HasBuyBundles: Function1<Services, Boolean> {
        override fun invoke(services: Services): Boolean {
                return services.preferences.retrievebuybundles() != null
        }
}
