package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

/**
 * The result may be null. Treat null separately from false.
 */
internal object IsWakalaGetter: (Services) -> Boolean? {
    override fun invoke(s: Services) = s.getIsWakala
}
