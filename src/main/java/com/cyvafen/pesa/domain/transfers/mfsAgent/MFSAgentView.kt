/*
 * Agent transfer screen contract, joining the money transfer and contact picker views.
 */
package com.cyvafen.pesa.domain.transfers.mfsAgent

import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerView

interface MFSAgentView : MoneyTransferView, ContactPickerView
