/*
 * Returns the cached item's buy-for-self flag; a null flag throws instead of defaulting.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object IsBuyForSelf : (Services) -> Boolean by { it.getcachedBuybundleitem.isBuyforself!! }
