/*
 * True only when the cached Saizi Yako response has no bundle list; a non-null but empty value
 * counts as present.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object SaiziYakoBuybundleListMissing : (Services) -> Boolean {
    override fun invoke(service: Services): Boolean {
        return service.getCachedSaiziYakoBuyBundle.buybundlelist == null
    }
}
