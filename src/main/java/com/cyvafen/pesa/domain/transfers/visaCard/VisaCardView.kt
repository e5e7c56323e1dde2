/*
 * Screen contract for card transfers, combining money-transfer and contact-picker views.
 */
package com.cyvafen.pesa.domain.transfers.visaCard

import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerView

interface VisaCardView : MoneyTransferView, ContactPickerView
