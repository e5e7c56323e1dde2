/*
 * Reads the cached item's levy tax as a Double, using 0.0 when it is null.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object ParseLevyTax : (Services) -> Double by {
    it.getcachedBuybundleitem.levyTax?.toDouble() ?: 0.0
}
