/*
 * Reads the cached bundle phone number, turning a null value into an empty string for callers.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object AsFavoriteItemPhoneNumber : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getCachedBundlePhoneNumber.orEmpty()
    }
}
