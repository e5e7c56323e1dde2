/*
 * Joins the money-transfer and contact-picker view contracts without adding members.
 */
package com.cyvafen.pesa.domain.autosetlements.wallet

import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.contacts.ContactPickerView

interface SendMoneyView : MoneyTransferView, ContactPickerView
