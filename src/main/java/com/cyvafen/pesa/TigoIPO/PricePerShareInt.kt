/*
 * Returns the stored price per share as an Int; toInt throws on text that is not a whole number.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object PricePerShareInt : (Services) -> Int {

    override fun invoke(services: Services): Int = services.preferences.retrievepricePerShare().toInt()
}
