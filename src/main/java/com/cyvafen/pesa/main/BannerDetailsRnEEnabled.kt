/*
 * Reports the cached isEnableRnE parameter, answering false when that parameter is null.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object BannerDetailsRnEEnabled : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? = if (services.getCachedParameters.isEnableRnE != null) services.getCachedParameters.isEnableRnE else false
}
