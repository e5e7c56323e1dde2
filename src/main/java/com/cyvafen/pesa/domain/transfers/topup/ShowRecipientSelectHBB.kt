/*
 * Partial state carrying recipient-select data, shaped like ShowRecipientSelect.
 */
package com.cyvafen.pesa.domain.transfers.topup

import com.cyvafen.pesa.domain.transfers.PartialState

class ShowRecipientSelectHBB(val recipient: RecipientSelectViewState) : PartialState
