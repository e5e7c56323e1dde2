package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

/**
 * Nullable result; callers must treat null separately from a false merchant flag.
 */
private val IsMerchantGetter: Services.() -> Boolean? = {
    preferences.retrieveIsMerchant()
}
