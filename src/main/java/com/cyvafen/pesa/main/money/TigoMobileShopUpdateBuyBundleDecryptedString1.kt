/*
 * Returns the raw stored buy bundles string from preferences unchanged, which may be null.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal class TigoMobileShopUpdateBuyBundleDecryptedString1 : (Services) -> String? {

    override fun invoke(services: Services): String? {
        return services.preferences.retrievebuybundles()
    }
}
