package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

/**
 * A missing flag yields false, so Refer and Earn stays off.
 */
internal object BannerDetailsRnEEnabled : (Services) -> Boolean? {
    override fun invoke(fromServices: Services): Boolean? = if (fromServices.getCachedParameters.isEnableRnE != null) fromServices.getCachedParameters.isEnableRnE else false
}
