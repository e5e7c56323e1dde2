package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

/**
 * True only when the airtime flag is exactly true; null or false give false, and a missing item
 * throws.
 */
object IsAirtimeOffer : (Services) -> Boolean by { it.cachedBuybundleitem!!.isairtime == true }
