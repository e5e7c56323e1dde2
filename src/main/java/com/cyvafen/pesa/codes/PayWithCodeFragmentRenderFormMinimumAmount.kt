/*
 * Returns the code-payment range minimum, and throws when the cached range is null.
 */
package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services

object PayWithCodeFragmentRenderFormMinimumAmount : (Services) -> Int? by { it.getCachedParameters.codePaymentAmountRange!!.minimum }
