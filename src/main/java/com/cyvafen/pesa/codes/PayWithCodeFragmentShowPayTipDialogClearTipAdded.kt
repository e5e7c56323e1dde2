/*
 * Only lowers the cached tip-added flag and leaves the stored tip preferences untouched.
 */
package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services

object PayWithCodeFragmentShowPayTipDialogClearTipAdded : (Services) -> Unit by { services ->
    services.cachedIsPayTipAdded = false
}
