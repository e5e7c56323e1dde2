/*
 * Partial state that carries a transfer form for sending as a voucher.
 */
package com.cyvafen.pesa.domain.transfers.visaCard

import com.cyvafen.pesa.domain.transfers.PartialState

data class SendAsVoucher(val form: TransferFundsFormContent) : PartialState
