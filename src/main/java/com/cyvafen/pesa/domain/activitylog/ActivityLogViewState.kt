/*
 * Immutable screen state for the activity log, built as a reducer: each PartialState passed to
 * plus yields an updated copy, so callers keep replacing the state with the result instead of
 * changing it in place.
 */
package com.cyvafen.pesa.domain.activitylog

import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.api.responses.ActivityLogItem
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatableField

data class ActivityLogViewState(
    val list: List<ActivityLogItem>,
    val askForPin: Boolean = false,
    val pin: ValidatableField<String> = UnvalidatedField(""),
    private val apiState: ApiState = IDLE
) : ApiAwareViewState {
    override val currentApiState: ApiState
        get() = apiState

    /**
     * Exhaustive over the PartialState subtypes; a new list also clears askForPin, so a pending
     * PIN prompt is dropped, while DisplayApiState changes only apiState.
     */
    operator fun plus(partialState: PartialState): ActivityLogViewState =
        when (partialState) {
            is DisplayActivityLogItems -> copy(list = partialState.list, askForPin = false)
            is AskForPin -> copy(askForPin = true, pin = partialState.pin)
            is DisplayApiState -> copy(apiState = partialState.apiState)
            is AskForPinConsumed -> copy(askForPin = false)
        }
}
