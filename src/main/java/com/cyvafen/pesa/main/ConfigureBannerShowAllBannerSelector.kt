/*
 * Returns the cached show-all-banner flag unchanged, so a null value reaches the caller.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object ConfigureBannerShowAllBannerSelector : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? = services.getCachedIsShowAllBanner
}
