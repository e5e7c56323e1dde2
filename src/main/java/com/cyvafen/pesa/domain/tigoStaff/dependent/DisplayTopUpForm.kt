/*
 * Marker event that returns to FILL_FORM with the recipient-not-found flag raised.
 */
package com.cyvafen.pesa.domain.tigoStaff.dependent

import com.cyvafen.pesa.domain.transfers.PartialState

class DisplayTopUpForm: PartialState
