package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

/**
 * Returns getIsSuperAgent unchanged. Null reaches the caller as is.
 */
internal object IsSuperAgentGetter: (Services) -> Boolean? {
    override fun invoke(s: Services) = s.getIsSuperAgent
}
