/*
 * Reads the cached dec2020_FnF_Banner flag from the services, giving false when that parameter is
 * null.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object BannerDetailsFnFBanner : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? = if (services.getCachedParameters.dec2020_FnF_Banner != null) services.getCachedParameters.dec2020_FnF_Banner else false
}
