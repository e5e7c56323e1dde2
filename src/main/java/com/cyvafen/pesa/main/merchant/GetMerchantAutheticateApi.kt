/*
 * Returns the merchant Autheticate API flag read from preferences.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object GetMerchantAutheticateApi : (Services) -> Boolean {
    override fun invoke(services: Services) =
            services.preferences.retrieveMerchantAutheticateApi()
}
