/*
 * Reads the stored price per share as an Int; toInt throws if the stored text is not a whole
 * number.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object AmountPricePerShare : (Services) -> Int{

    override fun invoke(services: Services): Int = services.preferences.retrievepricePerShare().toInt()
}
