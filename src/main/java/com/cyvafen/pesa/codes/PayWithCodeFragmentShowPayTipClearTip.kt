/*
 * Clears the cached tip flag and response, then empties the stored tip number, amount and
 * transaction id.
 */
package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services

object PayWithCodeFragmentShowPayTipClearTip : (Services) -> Unit by { services ->
    services.cachedIsPayTipAdded = false
    services.cachedPayTipResponse = null
    services.preferences.savePayTipNumber("")
    services.preferences.savePayTipAmount("")
    services.preferences.savePayTipTransactionId("")
}
