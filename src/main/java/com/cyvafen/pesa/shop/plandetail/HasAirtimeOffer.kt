/*
 * True when the cached item's airtime flag is set at all, true or false; throws if no item is
 * cached.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object HasAirtimeOffer : (Services) -> Boolean by { it.cachedBuybundleitem!!.isairtime != null }
