/*
 * Holds the full mini statement screen state and builds the next one from a PartialState by
 * copying this one with only the matching fields changed.
 */
package com.cyvafen.pesa.main.merchant.eStatement

import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantMiniStatement
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatableField

data class MiniStatementViewState(
    val data: ResponseMerchantMiniStatement? = null,
    val askForPin: Boolean = false,
    val pin: ValidatableField<String> = UnvalidatedField(""),
    private val apiState: ApiState = IDLE
) : ApiAwareViewState {

    override fun getCurrentApiState() = apiState

    /**
     * For example, AskForPin(field) on a state with askForPin false gives a copy with askForPin
     * true and pin set to field. DisplayItems and DisplayApiState leave askForPin and pin as they
     * were.
     */
    operator fun plus(partialState: PartialState) = when (partialState) {
        is DisplayItems -> this.copy(data = partialState.data)
        is AskForPin -> this.copy(askForPin = true, pin = partialState.pin)
        is AskForPinConsumed -> this.copy(askForPin = false)
        is DisplayApiState -> this.copy(apiState = partialState.apiState)
    }

}
