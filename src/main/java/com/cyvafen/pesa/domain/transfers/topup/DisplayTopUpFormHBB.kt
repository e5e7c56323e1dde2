/*
 * Partial state that shows the HBB top-up form for the given recipient.
 */
package com.cyvafen.pesa.domain.transfers.topup

import com.cyvafen.pesa.domain.transfers.PartialState

class DisplayTopUpFormHBB(val recipient: RecipientSelectViewState) : PartialState
