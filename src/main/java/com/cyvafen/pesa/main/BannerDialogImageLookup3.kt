/*
 * Passes the services object's cached banner image straight through; the nullable type means a
 * missing image appears as null.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.BannerImage

object BannerDialogImageLookup3 : (Services) -> BannerImage? {
    override operator fun invoke(services: Services): BannerImage? {
        return services.getCachedBannerImage
    }
}
