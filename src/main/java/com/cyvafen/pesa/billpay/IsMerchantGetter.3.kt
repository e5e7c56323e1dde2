package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

/**
 * The result is nullable, so callers must handle null besides true and false.
 */
internal object IsMerchantGetter: (Services) -> Boolean? {
    override fun invoke(s: Services) = s.getIsMerchant
}
