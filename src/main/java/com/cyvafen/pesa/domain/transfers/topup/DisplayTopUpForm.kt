/*
 * Partial state that shows the top-up form for a chosen recipient; isM2M defaults to false.
 */
package com.cyvafen.pesa.domain.transfers.topup

import com.cyvafen.pesa.domain.transfers.PartialState

class DisplayTopUpForm(
  val recipient: RecipientSelectViewState,
  val isM2M: Boolean = false
) : PartialState
