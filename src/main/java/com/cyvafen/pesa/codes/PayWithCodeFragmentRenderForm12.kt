package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services

/**
 * Same lookup as RenderFormMinimumAmount, so both fail the same way when the range is absent.
 */
object PayWithCodeFragmentRenderForm12 : (Services) -> Int? by { it.getCachedParameters.codePaymentAmountRange!!.minimum }
