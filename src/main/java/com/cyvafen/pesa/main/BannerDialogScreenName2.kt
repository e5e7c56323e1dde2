/*
 * Gives back the cached banner screen name; a null cached value throws NullPointerException.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object BannerDialogScreenName2 : (Services) -> String? {
    override operator fun invoke(services: Services): String {
        return services.getCachedBannerScreenName!!
    }
}
