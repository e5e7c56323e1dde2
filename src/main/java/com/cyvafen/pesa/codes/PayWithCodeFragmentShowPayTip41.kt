package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services

/**
 * Identical to ShowPayTipClearTip; keep both reset sequences in sync.
 */
object PayWithCodeFragmentShowPayTip41 : (Services) -> Unit by { services ->
    services.cachedIsPayTipAdded = false
    services.cachedPayTipResponse = null
    services.preferences.savePayTipNumber("")
    services.preferences.savePayTipAmount("")
    services.preferences.savePayTipTransactionId("")
}
