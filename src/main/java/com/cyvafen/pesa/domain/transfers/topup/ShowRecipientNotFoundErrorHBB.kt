package com.cyvafen.pesa.domain.transfers.topup

import com.cyvafen.pesa.domain.transfers.PartialState

/**
 * The entered number belongs to no known subscriber; only the error flag is set.
 */
class ShowRecipientNotFoundErrorHBB : PartialState
