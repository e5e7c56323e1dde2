/*
 * Builds, only when invoked, the log line announcing a getmenulist request, embedding the
 * parameters' string form in quotes.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.requests.TigoShopParameters

internal class GetMenuListLogMessage(private val parameters: TigoShopParameters) : Function0<String> {

    override fun invoke(): String = "getmenulist request about to be executed ('$parameters')"
}
