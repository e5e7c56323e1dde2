/*
 * Partial state that shows recipient selection with the given data.
 */
package com.cyvafen.pesa.domain.transfers.topup

import com.cyvafen.pesa.domain.transfers.PartialState

class ShowRecipientSelect(val recipient: RecipientSelectViewState) : PartialState
