/*
 * Renders, when invoked, a log line for a planPayWithTigoPesa request, embedding the shop
 * parameters' string form in quotes.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.ShopPaywithTigoPesaParameters

internal class PlanPayWithTigoPesaLogMessage(private val parameters: ShopPaywithTigoPesaParameters) : Function0<String> {

    override fun invoke(): String = "planPayWithTigoPesa request about to be executed ('$parameters')"
}
