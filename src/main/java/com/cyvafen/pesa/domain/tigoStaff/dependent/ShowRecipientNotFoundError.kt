/*
 * Marker event that only sets showRecipientNotFoundError and leaves the step unchanged.
 */
package com.cyvafen.pesa.domain.tigoStaff.dependent

import com.cyvafen.pesa.domain.transfers.PartialState

class ShowRecipientNotFoundError : PartialState
