/*
 * Builds the same text as RenderApiStateMessage: a fixed prefix, then the ApiState's string form.
 */
package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import com.cyvafen.pesa.domain.api.ApiState

class RenderApiStateP2PMessage(private val apiState: ApiState) : () -> String {

    override fun invoke() = "Rendering api state: $apiState"
}
