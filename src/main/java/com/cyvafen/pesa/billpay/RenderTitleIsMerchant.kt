/*
 * Reads the merchant flag from preferences rather than from the cached getIsMerchant on Services.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

val RenderTitleIsMerchant: (Services) -> Boolean? =
    { services ->
        services.preferences.retrieveIsMerchant()
    }
