/*
 * Negates the cached item's buy-bundle flag, which must be non-null or the call throws.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object IsNotBuyBundle : (Services) -> Boolean by { !it.getcachedBuybundleitem.isBuybundle!! }
