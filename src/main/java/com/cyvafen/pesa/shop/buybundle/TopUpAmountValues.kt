package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

/**
 * Reads the top up amount values from the cached parameters.
 */
val TopUpAmountValues: Services.() -> List<Double> = {
    getCachedParameters.topUpAmountValues.orEmpty()
}
