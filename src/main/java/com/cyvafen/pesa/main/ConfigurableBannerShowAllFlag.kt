/*
 * Returns the getCachedIsShowAllBanner value from services unchanged, as a plain Boolean.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object ConfigurableBannerShowAllFlag : (Services) -> Boolean {
    override operator fun invoke(services: Services): Boolean {
        return services.getCachedIsShowAllBanner
    }
}
