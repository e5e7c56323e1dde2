/*
 * Lists the single changes the presenter folds into MiniStatementViewState. Because the class is
 * sealed, the when in plus covers every case without an else branch.
 */
package com.cyvafen.pesa.main.merchant.eStatement

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantMiniStatement
import com.cyvafen.pesa.domain.validation.ValidatableField

sealed class PartialState

data class DisplayApiState(val apiState: ApiState) : PartialState()

data class AskForPin(val pin: ValidatableField<String>) : PartialState()
class AskForPinConsumed : PartialState()


data class DisplayItems(val data: ResponseMerchantMiniStatement) : PartialState()
