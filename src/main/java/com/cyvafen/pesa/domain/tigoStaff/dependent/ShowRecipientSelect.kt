/*
 * Carries a recipient; reducing it opens SELECT_RECIPIENT and clears the not-found flag.
 */
package com.cyvafen.pesa.domain.tigoStaff.dependent

import com.cyvafen.pesa.domain.transfers.PartialState
import com.cyvafen.pesa.domain.transfers.topup.RecipientSelectViewState

class ShowRecipientSelect(val recipient: RecipientSelectViewState): PartialState
