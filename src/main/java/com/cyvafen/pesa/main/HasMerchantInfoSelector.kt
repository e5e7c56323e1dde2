/*
 * Reports true when preferences hold stored merchant info, and false when that lookup returns
 * null.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object HasMerchantInfoSelector : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveMerchantInfo() != null
    }
}
