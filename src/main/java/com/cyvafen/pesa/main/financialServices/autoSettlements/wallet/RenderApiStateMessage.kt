/*
 * Builds a log message that puts the given ApiState's string form after a fixed prefix.
 */
package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import com.cyvafen.pesa.domain.api.ApiState

class RenderApiStateMessage(private val apiState: ApiState) : () -> String {

    override fun invoke() = "Rendering api state: $apiState"
}
