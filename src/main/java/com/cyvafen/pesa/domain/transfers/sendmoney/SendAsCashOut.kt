/*
 * Partial state carrying the form rebuilt from a cash-out intention.
 */
package com.cyvafen.pesa.domain.transfers.sendmoney

import com.cyvafen.pesa.domain.transfers.PartialState

data class SendAsCashOut(
    val form: SendMoneyFormContent
) : PartialState
