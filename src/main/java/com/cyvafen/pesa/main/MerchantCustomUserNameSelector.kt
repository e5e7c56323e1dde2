/*
 * Returns the stored merchant's custom user name, or an empty string when that name is null.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object MerchantCustomUserNameSelector : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveMerchantInfo().entityCustomUserName ?: ""
    }
}
