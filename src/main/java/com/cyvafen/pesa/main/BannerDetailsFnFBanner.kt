package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

/**
 * A missing flag yields false, so callers can treat null as off.
 */
internal object BannerDetailsFnFBanner : (Services) -> Boolean? {
    override fun invoke(fromServices: Services): Boolean? = if (fromServices.getCachedParameters.dec2020_FnF_Banner != null) fromServices.getCachedParameters.dec2020_FnF_Banner else false
}
